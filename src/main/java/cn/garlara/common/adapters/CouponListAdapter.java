/*
 * Binds coupon rows. Each row shows an optional brand prefix with the spend threshold, the amount
 * taken off as a whole number and the validity date range. The claim button is registered as a
 * child click for the adapter's child listener.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.Coupon;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    
    public CouponListAdapter(@LayoutRes int layoutResId, @Nullable List<Coupon> data) {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        // A null brand gives an empty prefix, so a threshold of 100 reads "满100立减".
        helper.setText(R.id.tv_requirement, (item.getGoodsBrand() != null ? item.getGoodsBrand() : "") + "满" + item.getFullMoney() + "立减");
        // The amount is cast to int, which drops the fraction, so 5.9 shows as "5".
        helper.setText(R.id.tv_cut, "" + (int) item.getMoney());
        helper.addOnClickListener(R.id.iv_get);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Start and end times are read as epoch milliseconds and formatted as yyyy-MM-dd in the
        // device's default time zone.
        helper.setText(R.id.tv_date, "有效日期：" + sdf.format(new Date(item.getStartTime())) + "—" + sdf.format(new Date(item.getEndTime())));
    }
}
