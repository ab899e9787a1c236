/*
 * Shows the "mine" page: the store name, an unread-message count, a balance and a six-entry menu
 * list. initData builds the menu entries and reads cached user values from the "userInfo"
 * preferences, then starts the user-info request. initView binds the views and creates the adapter
 * from that list, and doBusiness attaches the menu click handler to that adapter. Menu taps open
 * other screens or show the phone and logout dialogs. The user info is fetched again whenever the
 * fragment becomes visible after being hidden.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.activities.ChangePwdActivity;
import cn.garlara.common.activities.EnterActivity;
import cn.garlara.common.activities.MsgActivity;
import cn.garlara.common.activities.MyCouponListActivity;
import cn.garlara.common.activities.MyStarActivity;
import cn.garlara.common.activities.PlatformReplyActivity;
import cn.garlara.common.adapters.MineItemAdapter;
import cn.garlara.common.api.beans.MineInfo;
import cn.garlara.common.base.BaseFragment;
import cn.garlara.common.beans.MineItem;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.HttpResponse;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment {

    /**
     * Preferences store named "userInfo"; it supplies the cached store name, account and user id,
     * and it is cleared on logout.
     */
    private SPUtils spUtils;
    private String storeName;
    private String userAccount;
    /**
     * Sent as the userId field of the user-info request, converted to a decimal string.
     */
    private long userId;
    /**
     * Owns the small loading dialog that is shown when a request subscribes and dismissed when it
     * succeeds or fails.
     */
    private DialogManager dialogManager;

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.re_mine)
    RecyclerView reMine;
    /**
     * Built in initData and handed to the adapter in initView, so initData must run first or the
     * adapter would receive null.
     */
    private List<MineItem> mineItems;
    private MineItemAdapter mineItemAdapter;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;


    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void doBusiness(Context mContext) {

        // Uses mineItemAdapter, which initView creates, so this method depends on initView having
        // already run.
        mineItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order of the items added in initData (0 platform
                // suggestions through 5 logout); reordering that list without changing these cases
                // would send taps to the wrong action.
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(getActivity(), PlatformReplyActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 2: {
                        // Position 2 does not leave the page; it shows a confirm dialog that then
                        // opens the dialer.
                        showTelDialog();
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(getActivity(), MyStarActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 4: {
                        Intent intent = new Intent(getActivity(), MyCouponListActivity.class);
                        startActivity(intent);

                    }
                    break;
                    case 5: {
                        showExitDialog();
                    }
                    break;

                }
            }
        });
    }


    @Override
    public void onWidgetClick(View view) {
        // Only ll_msg is handled here; a click on any other view that routes to this method does
        // nothing.
        int id = view.getId();
        if(id == R.id.ll_msg){
            Intent intent = new Intent(getActivity(), MsgActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each MineItem pairs a menu icon with its label, and the index of each entry is the
        // position the click switch relies on.
        mineItems = new ArrayList<>();
        mineItems.add(new MineItem(R.mipmap.icon_message, "平台建议"));
        mineItems.add(new MineItem(R.mipmap.icon_password, "修改密码"));
        mineItems.add(new MineItem(R.mipmap.icon_telephone, "客服电话"));
        mineItems.add(new MineItem(R.mipmap.icon_collection, "我的收藏"));
        mineItems.add(new MineItem(R.mipmap.icon_coupon, "我的优惠券"));
        mineItems.add(new MineItem(R.mipmap.icon_signout, "退出登录"));
        spUtils = SPUtils.getInstance("userInfo");
        storeName = spUtils.getString("storeName");
        userAccount = spUtils.getString("userAccount");
        // Read now, before getUserInfo below, because the request body is built from this value.
        userId = spUtils.getLong("userId");
        dialogManager = new DialogManager();
        // The request is only started here; its result arrives later on the main thread and fills
        // tvMsg and tvMoney.
        getUserInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this, rootView);
        // Each row is inflated from re_mine_item and filled from the matching MineItem.
        mineItemAdapter = new MineItemAdapter(R.layout.re_mine_item, mineItems);
        reMine.setLayoutManager(new LinearLayoutManager(getActivity()));
        reMine.setAdapter(mineItemAdapter);
        tvStoreName.setText(storeName);

        // The fragment is the listener, so these clicks arrive in onWidgetClick.
        llMsg.setOnClickListener(this);
        llMoney.setOnClickListener(this);
    }

    private void showExitDialog() {
        new SweetAlertDialog(getActivity(), 4)
                .setTitleText("退出登录")
                .setContentText("确认退出当前账号?")
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The dialog is closed first, so it is gone before the next screen starts.
                        sDialog.cancel();
                        //清除缓存
                        spUtils.clear();
                        // clear() erases every cached value, so the account is written back right
                        // after it; this keeps the last account stored while the store name and
                        // user id are removed.
                        spUtils.put("userAccount", userAccount);
                        Intent intent = new Intent(getActivity(), EnterActivity.class);
                        startActivity(intent);
                        // Finishing the hosting activity removes the logged-in screen from the
                        // back stack, so Back from the entry screen cannot return to it.
                        getActivity().finish();
                    }
                })
                .show();
    }

    private void showTelDialog() {
        new SweetAlertDialog(getActivity(), 4)
                .setTitleText("客服电话")
                .setContentText("100-0000-0000")
                .setConfirmText("拨打")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        //开始拨打
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
                        // NEW_TASK starts the dialer in its own task, outside this app's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .show();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The same fragment is also bound in initView.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    private void getUserInfo() {
        Map<String, String> body = new HashMap<>();
        // Appending "" turns the long id into its decimal text, e.g. 42 becomes "42".
        body.put("userId", userId + "");
        Observable<HttpResponse<MineInfo>> userInfo = RetrofitFactory.getInstance().getUserInfo(body);

        // The network call runs on an io() thread and the callbacks run on the main thread,
        // because they change views and the dialog.
        userInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<MineInfo>() {
                    @Override
                    public void onSuccess(MineInfo mineInfo) {
                        dialogManager.dismissSmallDialog();
                        // The count is followed by the 条 suffix, e.g. 3 gives "3条".
                        tvMsg.setText(mineInfo.getCountMessage() + "条");

                        // For a negative balance the sign is placed before the yen sign, and the
                        // absolute value is formatted: -12.5 gives "-¥ 12.50", and 12.5 gives "¥
                        // 12.50". The decimal separator comes from the default locale.
                        if (mineInfo.getBalanceMoney() < 0) {
                            tvMoney.setText("-" + "\u00A5 " +
                                    String.format("%.2f", (0 - mineInfo.getBalanceMoney())));
                        } else {
                            tvMoney.setText("\u00A5 " + String.format("%.2f", mineInfo.getBalanceMoney()));
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading dialog appears as soon as the request is subscribed;
                        // onSuccess and onFailure both dismiss it.
                        dialogManager.showSmallDialog(getActivity());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The parent handler still runs before the dialog is dismissed.
                        super.onFailure(code, msg);
                        dialogManager.dismissSmallDialog();
                    }
                });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible again; hiding it does not start a
        // request.
        if (!hidden) {
            getUserInfo();
        }
    }
}
