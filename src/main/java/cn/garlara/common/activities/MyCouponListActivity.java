/*
 * Shows the signed-in user's coupons in a pull-to-refresh list and offers a title-bar action to
 * browse coupons that can be claimed. initData reads the user id from the "userInfo" preferences
 * and creates the coupon list, and initView builds the adapter on that same list. doBusiness
 * installs the refresh handler and starts a first refresh. Each refresh calls getMyCoupons, which
 * replaces the list contents in place and then ends the refresh animation. The title's right
 * button calls getCouponList, which either opens CouponListActivity with the results or shows a
 * toast.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.MyCouponListAdapter;
import cn.garlara.common.api.beans.Coupon;
import cn.garlara.common.api.beans.MyCoupon;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.LoadingHeader;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券列表页
 */
public class MyCouponListActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_my_coupons)
    RecyclerView reMyCoupons;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;

    private SPUtils spUtils;

    private long userId;

    private MyCouponListAdapter adapter;
    /**
     * The adapter created in initView uses this same list. After initData the list is only cleared
     * and refilled, never reassigned, so the adapter always sees the current data.
     */
    private List<MyCoupon> myCoupons;


    private void getCouponList(){
        Map map = new HashMap();
        map.put("buyerId",""+userId);
        RetrofitFactory.getInstance()
                .getCouponList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<Coupon>>(this) {
                    @Override
                    public void onSuccess(List<Coupon> coupons) {
                       // An empty result shows a toast saying no coupons can be claimed; otherwise
                       // the whole list goes to CouponListActivity under the "data" key.
                       if(coupons.size()>0){
                           Intent intent = new Intent(MyCouponListActivity.this,CouponListActivity.class);
                           // The cast needs the returned list object to be Serializable at
                           // runtime, or it throws ClassCastException.
                           intent.putExtra("data", (Serializable) coupons);
                           startActivity(intent);
                       }else{
                           ToastUtils.showShort("暂无可领的优惠券！");
                       }

                    }
                });
    }

    private View getEmptyView(){
        // Inflated with no parent so that setEmptyView in initView can attach it. It shows the
        // empty-coupon icon and the text "you have no coupons yet".
        View view = LayoutInflater.from(this).inflate(R.layout.layout_list_empty,null);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        ImageView ivEmpty = view.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.icon_youhuiquan_empty);
        tvEmpty.setText("您还没有优惠券");
        return view;
    }


    private void getMyCoupons() {
        Map map = new HashMap();
        map.put("buyerId", "" + userId);
        RetrofitFactory.getInstance()
                .getMyCouponList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<MyCoupon>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The refresh is also ended on failure, so the header does not stay in its
                        // loading state.
                        storeHousePtrFrame.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<MyCoupon> myCoupons) {
                        // The callback parameter has the same name as the field, so the field is
                        // reached through MyCouponListActivity.this. Clearing first means each
                        // refresh replaces the old rows instead of adding to them.
                        MyCouponListActivity.this.myCoupons.clear();
                        for(MyCoupon myCoupon : myCoupons){
                            MyCouponListActivity.this.myCoupons.add(myCoupon);
                        }
                        adapter.notifyDataSetChanged();
                        storeHousePtrFrame.refreshComplete();

                    }
                });
    }
    public void autoRefresh() {
        // Starts the refresh 200 ms later through the frame's message queue. The frame's
        // autoRefresh then reaches onRefreshBegin, which calls getMyCoupons.
        storeHousePtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                storeHousePtrFrame.autoRefresh();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 200);
    }
    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        storeHousePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMyCoupons();
            }
        });
        // Runs after the handler is set, so the first automatic refresh already loads the coupons.
        autoRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        // This id is sent as buyerId in both coupon requests.
        userId = spUtils.getLong("userId");
        myCoupons = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("我的优惠券").setLefticon(R.mipmap.back_black)
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        finish();
                    }
                }).setRightText("领取优惠券").setOnRightClickListener(new BaseTitle.OnRightClickListener() {
            @Override
            public void rightClick(View v) {
                getCouponList();
            }
        });
        LoadingHeader header = new LoadingHeader(this);
        // Keeps the header visible while loading, registers it for refresh-state updates, and
        // ignores horizontal drags as pull gestures.
        storeHousePtrFrame.setKeepHeaderWhenRefresh(true);
        storeHousePtrFrame.setHeaderView(header);
        storeHousePtrFrame.addPtrUIHandler(header);
        storeHousePtrFrame.disableWhenHorizontalMove(true);

        adapter = new MyCouponListAdapter(R.layout.re_my_coupon_item,myCoupons);
        reMyCoupons.setLayoutManager(new LinearLayoutManager(this));
        reMyCoupons.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_coupon_list;
    }

}
