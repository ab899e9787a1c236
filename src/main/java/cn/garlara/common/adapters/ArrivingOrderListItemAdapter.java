/*
 * Binds one order within a date group. It shows the order time, delivery time, total and paid
 * amounts, a discount line when the paid amount is lower than the total, and the complaint phone
 * number. It also shows or hides the send and again-order buttons from the order's state. It
 * registers seven button ids so that ArrivingOrderListGroupAdapter can route their taps.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.OrderItem;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class ArrivingOrderListItemAdapter extends BaseQuickAdapter<OrderItem.ListBean, BaseViewHolder> {

    private SPUtils spUtils;
    private String tel;

    public ArrivingOrderListItemAdapter(@LayoutRes int layoutResId, @Nullable List<OrderItem.ListBean> data) {
        // The complaint number is read once from the "userInfo" preferences here and shared by all
        // rows, so a later change in preferences shows only in a new adapter.
        super(layoutResId, data);
        spUtils = SPUtils.getInstance("userInfo");
        tel = spUtils.getString("订单投诉电话");
    }
    /**
     * One shared formatter for both times: four-digit year, month, day, then 24-hour hours and
     * minutes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Override
    protected void convert(BaseViewHolder holder, OrderItem.ListBean listBean) {

        holder.setText(R.id.tv_create_time, "下单时间：" + dateFormat.format(listBean.getCreateTime()));
        holder.setText(R.id.tv_send_time, dateFormat.format(listBean.getBestTime()));
        holder.setText(R.id.tv_total, "¥ " + listBean.getTotalAmount());
        holder.setText(R.id.tv_actually, "¥ " + listBean.getPayAmount());
        // The discount is total minus paid; for example, a total of 50 and a paid amount of 45
        // show the discount line with 5. When the two are equal, or the paid amount is higher, the
        // line is hidden.
        if ((listBean.getTotalAmount()) - (listBean.getPayAmount()) > 0) {
            holder.setText(R.id.tv_coupon_price,
                    "¥ " + String.valueOf(listBean.getTotalAmount() - listBean.getPayAmount()));
            holder.setVisible(R.id.tv_coupon_price_ll,true);
        }else {
            holder.setVisible(R.id.tv_coupon_price_ll,false);
        }

        holder.setText(R.id.tv_phone, "+" + tel);

        // The send button is hidden once the order is marked as sent.
        if (listBean.isSend()) {
            holder.setVisible(R.id.tv_send, false);
        } else {
            holder.setVisible(R.id.tv_send, true);
        }
        // Only payStatus 3 shows the again-order button; any other value hides it.
        if (listBean.getPayStatus() == 3) {
            holder.setVisible(R.id.tv_again_order, true);
        } else {
            holder.setVisible(R.id.tv_again_order, false);
        }
        // Every button is registered on every row, even when hidden, so the group adapter's switch
        // can receive any of the seven ids.
        holder.addOnClickListener(R.id.tv_again_order);
        holder.addOnClickListener(R.id.ll_phone);
        holder.addOnClickListener(R.id.tv_location);
        holder.addOnClickListener(R.id.tv_cancel);
        holder.addOnClickListener(R.id.tv_orderList);
        holder.addOnClickListener(R.id.tv_send);
        holder.addOnClickListener(R.id.tv_update_order);
    }

}
