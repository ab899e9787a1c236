/*
 * Collects a store's registration details (store name, owner name, region, street address and an
 * optional type), checks them, and submits them to the server as a Buyer. Region and type come
 * from two picker activities started with request codes 0 and 1, and onActivityResult stores what
 * they return in areaId and typeId. The account and userId are read from the "userInfo"
 * preferences in initData. The account is shown in tvTel and sent as the owner's phone. After a
 * successful save, a StepEvent(1) is posted on the default EventBus.
 */
package cn.garlara.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.PickAddressActivity;
import cn.garlara.common.activities.PickTypesActivity;
import cn.garlara.common.api.beans.BuyerInfo;
import cn.garlara.common.api.beans.TypeInfo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.Buyer;
import cn.garlara.common.beans.StepEvent;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FillInfoFragment extends BaseFragment {

    @BindView(R.id.et_store_name)
    EditText etStoreName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_goods_tip)
    TextView tvGoodsTip;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.et_buyer_name)
    EditText etBuyerName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    private String storeName;
    private String buyerName;
    private String detail;
    /**
     * -1 means no region has been picked yet. confirmData refuses to submit while it is -1, and
     * onActivityResult uses -1 as the default when the result has no "areaId" extra, so a result
     * without that extra still leaves the form invalid.
     */
    private long areaId=-1;
    private String account;
    private SPUtils spUtils;
    private long userId;
    /**
     * -1 means no type has been picked. Unlike the region, the type is optional: saveData just
     * leaves the buyer type unset while the value is -1.
     */
    private int typeId=-1;
    @Override
    public int bindLayout() {
        return R.layout.fragment_fill_info;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        account = spUtils.getString("userAccount");
        userId = spUtils.getLong("userId");
    }
    @Override
    public void initView(Bundle savedInstanceState ,View view) {

        // The views are bound before the listeners are attached below, because the @BindView
        // fields stay null until a bind call has run.
        ButterKnife.bind(this, view);
        // The fragment is the click listener for all three views, and onWidgetClick tells them
        // apart by view id.
        llArea.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        llType.setOnClickListener(this);
        tvTel.setText(account);
    }

    @Override
    public void onWidgetClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_area:
                intent = new Intent(getActivity(), PickAddressActivity.class);
                // Request code 0 must match the region case in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_save:
                // confirmData also copies the form text into fields that saveData reads, so it has
                // to run first.
                if (confirmData()) {
                    saveData();
                }
                break;
            case R.id.ll_type:
                intent = new Intent(getActivity(), PickTypesActivity.class);
                // Request code 1 must match the type case in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }

    }


    /**
     * Checks the fields in a fixed order and shows a toast for the first one that fails. Text made
     * only of whitespace counts as empty: a store name of "  " shows the store-name toast and
     * returns false. The strings are stored untrimmed, so the server receives them exactly as
     * typed.
     */
    private boolean confirmData() {

        storeName = etStoreName.getText().toString();
        detail = etDetail.getText().toString();
        buyerName = etBuyerName.getText().toString();

        if (StringUtils.isTrimEmpty(storeName)) {
            ToastUtils.showShort("请填写您的店铺名称!");
            return false;
        }
        if (StringUtils.isTrimEmpty(buyerName)) {
            ToastUtils.showShort("请选择您的真实姓名!");
            return false;
        }
        // The region check uses areaId, not the text in tvArea.
        if (areaId == -1) {
            ToastUtils.showShort("请选择您所在区域!");
            return false;
        }
        if (StringUtils.isTrimEmpty(detail)) {
            ToastUtils.showShort("请填写您的详细地址!");
            return false;
        }
        return true;
    }

    /**
     * Copies the checked form into a Buyer. The owner's name goes to bossName and the store name
     * goes to buyerName. userId and account come from preferences, not from the form.
     */
    private void saveData() {
        Buyer buyer = new Buyer();

        buyer.setBossName(buyerName);

        buyer.setBuyerId(userId);

        buyer.setBuyerAddress(detail);

        buyer.setBuyerName(storeName);

        buyer.setRegionId(areaId);

        buyer.setBossTel(account);

        if (typeId != -1) {

            buyer.setBuyerType(typeId);
        }
        LogUtils.e(buyer.toString());
        // The request runs on the IO scheduler and the result comes back on the main thread, so
        // the toast and the EventBus post run on the UI thread.
        RetrofitFactory.getInstance().saveBuyerInfo(buyer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<BuyerInfo>(getActivity()) {
                    @Override
                    public void onSuccess(BuyerInfo buyerInfo) {
                        ToastUtils.showShort("提交信息成功,请耐心等待审核...");

                        // Subscribers to StepEvent react to the step value 1; nothing in this
                        // fragment changes after the post.
                        EventBus.getDefault().post(new StepEvent(1));
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Any result other than RESULT_OK is ignored, so cancelling a picker keeps the earlier
        // choice and its label.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String area = data.getStringExtra("area");
                    tvArea.setText(area);
                    areaId = data.getLongExtra("areaId", -1);
                    break;

                case 1:
                    // The type picker is expected to return a Serializable TypeInfo under "type".
                    // Its id becomes typeId and its name becomes the label.
                    TypeInfo typeInfo = (TypeInfo) data.getSerializableExtra("type");
                    typeId = typeInfo.getId();
                    tvType.setText(typeInfo.getTypeName());
                    break;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view returned by the base class before the view is
        // handed back.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
