/*
 * Binds coupon rows like the full list adapter, but the date line shows only the end date, as
 * month and day, under a deadline label.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.MyCoupon;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCouponListDisableAdapter extends BaseQuickAdapter<MyCoupon, BaseViewHolder> {

    public MyCouponListDisableAdapter(@LayoutRes int layoutResId, @Nullable List<MyCoupon> data) {
        super(layoutResId, data);
    }

    /**
     * The requirement text takes the brand or an empty string, then the full amount truncated to
     * int, so 150.5 gives 150.
     */
    @Override
    protected void convert(BaseViewHolder holder, MyCoupon myCoupon) {
        //设置金额
        holder.setText(R.id.tv_cut, myCoupon.getCouponMoney() + "");
        //设置满***使用
        holder.setText(R.id.tv_requirement, (myCoupon.getGoodsBrand() != null ? myCoupon.getGoodsBrand() : "") + "满" + (int) myCoupon.getFullMoney() + "使用");
        //使用日期
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        // The end time is read as epoch milliseconds. The MM月dd日 pattern drops the year, and the
        // start time is not shown.
        holder.setText(R.id.tv_date, "截至日期：" + format.format(new Date(myCoupon.getEndTime())));
        //状态
        if (myCoupon.getStatus() == 0) {
            // Status 0 hides the stamp and 1 sets the used stamp. Every other status uses the
            // expired background and stamp.
            holder.setBackgroundRes(R.id.rl_content, R.mipmap.my_coupon_un_use_bg);
            holder.setVisible(R.id.iv_state, false);
        } else if (myCoupon.getStatus() == 1) {
            holder.setBackgroundRes(R.id.rl_content, R.mipmap.my_coupon_used_bg);
            holder.setVisible(R.id.iv_state, true);
            holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_used);
        } else {
            holder.setBackgroundRes(R.id.rl_content, R.mipmap.my_coupon_out_of_date_bg);
            holder.setVisible(R.id.iv_state, true);
            holder.setImageResource(R.id.iv_state, R.mipmap.icon_coupon_out_of_date);
        }
    }
}
