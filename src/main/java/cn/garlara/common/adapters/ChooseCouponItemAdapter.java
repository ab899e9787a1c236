/*
 * Binds each coupon offered while preparing an order to a row with its spending threshold,
 * discount amount, selection icon and validity range.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.PrepareOrder;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChooseCouponItemAdapter extends BaseQuickAdapter<PrepareOrder.CouponReceivesBean,BaseViewHolder> {
    public ChooseCouponItemAdapter(@LayoutRes int layoutResId, @Nullable List<PrepareOrder.CouponReceivesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrepareOrder.CouponReceivesBean item) {
        String brand=item.getGoodsBrand();
        // A null brand becomes an empty prefix, and the threshold is cast to int, which truncates,
        // e.g. 99.9 shows as 99.
        helper.setText(R.id.tv_requirement,(brand!=null?brand:"")+"满"+(int)item.getFullMoney()+"立减");
        // Concatenating with an empty string uses Java's default string form, with no rounding or
        // fixed decimals.
        helper.setText(R.id.tv_cut,item.getCouponMoney()+"");

        if(item.isSelect()){
            helper.setImageResource(R.id.iv_select,R.mipmap.icon_coupon_selected);
        }else{
            helper.setImageResource(R.id.iv_select,R.mipmap.icon_coupon_norlmal);
        }

        SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd");
        // Both times are read as epoch milliseconds and formatted in the device's default time
        // zone, showing only the dates of the range.
        helper.setText(R.id.tv_date,"使用日期："+formatter.format(new Date(item.getStartTime()))+"—"+formatter.format(new Date(item.getEndTime())));
    }
}
