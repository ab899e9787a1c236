/*
 * Shows the coupons passed in through the launch bundle and returns the user's pick to the caller.
 * Tapping a row puts its position and a flipped selection flag into the result, clears selection
 * on every other coupon, and closes with RESULT_OK.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.ChooseCouponItemAdapter;
import cn.garlara.common.api.beans.PrepareOrder;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ChooseCouponActivity extends BaseActivity {

    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_coupons)
    RecyclerView reCoupons;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    private List<PrepareOrder.CouponReceivesBean> coupons;
    private ChooseCouponItemAdapter couponItemAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_coupon;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must carry "coupons" as a serializable list; this same list backs the
        // adapter, so selection changes in doBusiness show in the rows.
        coupons = (List<PrepareOrder.CouponReceivesBean>) bundle.getSerializable("coupons");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("选择优惠券").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        couponItemAdapter = new ChooseCouponItemAdapter(R.layout.re_choose_coupon_item, coupons);
        reCoupons.setLayoutManager(new LinearLayoutManager(this));
        reCoupons.setAdapter(couponItemAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Attached here, after initView has created the adapter.
        couponItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // The returned "select" value is the opposite of the tapped coupon's current flag:
                // a selected coupon returns false, an unselected one returns true. The tapped
                // coupon's own flag is not changed here.
                if (coupons.get(position).isSelect()) {
                    intent.putExtra("select", false);
                } else {
                    intent.putExtra("select", true);
                }
                // Clears every other coupon, so at most the tapped one can still be marked.
                for (int x = 0; x < coupons.size(); x++) {
                    if (x != position) {
                        coupons.get(x).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // The caller receives the "position" and "select" extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }
}
