/*
 * Binds gift activity items, each of which is either a coupon or a set of gift goods. A coupon
 * item shows the coupon panel, a count of one and two texts built from its threshold and coupon
 * amounts. Any other item hides that panel, shows its gift count and fills a nested RecyclerView,
 * through a PresentItemAdapter built on each bind, with its gift list.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.garlara.common.api.beans.presentBean;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PresentAdapter extends BaseQuickAdapter<presentBean.presentItem, BaseViewHolder> {

    public PresentAdapter(int layoutResId, @Nullable List<presentBean.presentItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, presentBean.presentItem item) {
        if (item.isCoupon()) {
            helper.setVisible(R.id.present_coupon_ll, true);
            helper.setText(R.id.actualGiftNum, "1");
            helper.setText(R.id.brand_name, item
                .getActivityTitle());
            // For getFullDownMoney 100, getFullMoney 50 and getMoney 10, this reads
            // "单笔订单:满100送一张满50减10优惠券", and the line below reads "优惠券：满50减10".
            helper.setText(R.id.present_detail_info, "单笔订单:满" + item
                .getFullDownMoney() + "送一张满" + item
                .getFullMoney() + "减" + item
                .getMoney() + "优惠券");
            helper.setText(R.id.present_coupon, "优惠券：满" + item
                .getFullMoney() + "减" + item
                .getMoney());
        } else {
            helper.setVisible(R.id.present_coupon_ll, false);
            helper.setText(R.id.actualGiftNum, item.getActualGiftNum() + "");
            helper.setText(R.id.brand_name, item
                .getActivityTitle());
            helper.setText(R.id.present_detail_info, item
                .getActivityTitle() + ":" + item
                .getActivityDesc());
            RecyclerView recycle = helper.getView(R.id.present_recycle_view);
            // A new nested adapter and layout manager are created on every bind, so a recycled row
            // never shows the gifts of the item it held before.
            PresentItemAdapter presentItemAdapter = new PresentItemAdapter(R.layout.present_item_sub_detail, item
                .getActivityFormatGiftVoList());
            recycle.setLayoutManager(new LinearLayoutManager(mContext));
            recycle.setAdapter(presentItemAdapter);
        }
    }
}
