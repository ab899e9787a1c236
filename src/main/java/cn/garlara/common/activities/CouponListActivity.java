/*
 * Lists coupons and lets the user claim one. initData reads the list from the Bundle under "data"
 * and the buyer id from the "userInfo" preferences. initView builds the adapter over the coupons
 * field, and doBusiness attaches a child-click handler. A tap on a row's iv_get view sends the
 * buyer id and that coupon's id through RetrofitFactory's addCoupon. On success, a toast is shown,
 * the coupon is removed from the list and the adapter redraws.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.CouponListAdapter;
import cn.garlara.common.api.beans.Coupon;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_coupons)
    RecyclerView reCoupons;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    /**
     * Positions from click callbacks index into this list, which is also handed to the adapter
     * when it is built.
     */
    private List<Coupon> coupons;
    private CouponListAdapter couponListAdapter;
    private SPUtils spUtils;
    /**
     * Buyer id sent with every claim request, read once in initData.
     */
    private long userId;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this);
        baseTitle.setTitle("领取优惠券").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });
        couponListAdapter = new CouponListAdapter(R.layout.re_coupon_item, coupons);
        reCoupons.setLayoutManager(new LinearLayoutManager(this));
        reCoupons.setAdapter(couponListAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast is unchecked: whatever Serializable is stored under "data" is treated as a List
        // of Coupon.
        coupons = (List<Coupon>) savedInstanceState.getSerializable("data");
        spUtils = SPUtils.getInstance("userInfo");
        // The id is read from the "userInfo" preferences file under the key "userId".
        userId = spUtils.getLong("userId");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        couponListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the claim icon starts a request; taps on other child views of a row do
                // nothing here.
                if (view.getId() == R.id.iv_get) {
                    addCoupon(position);
                }
            }
        });
    }

    private void addCoupon(final int position) {
        Map<String, String> map = new HashMap<>();
        // Values go out as strings. Concatenating with an empty string turns a long such as 42
        // into "42".
        map.put("buyerId", userId + "");
        map.put("couponId", coupons.get(position).getId() + "");
        // The request runs on the io scheduler and its result comes back on the main thread, which
        // onSuccess needs because it changes the list and the adapter.
        RetrofitFactory.getInstance().addCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("领取优惠券成功!");
                        // position is the one captured at tap time. Removing index 2 moves every
                        // later coupon up by one, and notifyDataSetChanged then redraws all rows.
                        coupons.remove(position);
                        couponListAdapter.notifyDataSetChanged();
                    }
                });
    }
}
