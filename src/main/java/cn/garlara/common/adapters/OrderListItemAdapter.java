/*
 * Binds one order row: a refund or exchange amount summary, creation time, total amount and
 * complaint phone number. The phone, update-order and location views are reported to the owning
 * group adapter as item-child clicks.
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

public class OrderListItemAdapter extends BaseQuickAdapter<OrderItem.ListBean, BaseViewHolder> {

    /**
     * Preferences are read when the adapter is constructed; since the group adapter builds a new
     * item adapter on each bind, the phone reflects the stored value at that bind.
     */
    private SPUtils spUtils = SPUtils.getInstance("userInfo");
    private String tel = spUtils.getString("订单投诉电话");
    /**
     * Minute precision; the same formatter fills both time fields from getCreateTime.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public OrderListItemAdapter(@LayoutRes int layoutResId, @Nullable List<OrderItem.ListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItem.ListBean item) {
        if (item.getOrderRefundUnsummary() != null) {
            //根据退单的类型设置金额
            OrderItem.ListBean.orderRefundBean orderRefundUnsummary = item.getOrderRefundUnsummary();
            // Type 1 is a plain refund showing the amount as is; any other type is an exchange. A
            // non-negative amount is an exchange refund. A negative one is a top-up shown negated
            // in orange, e.g. -12.5 shows "换货补款  12.5".
            if (orderRefundUnsummary.getRefundType() == 1) {
                //退款
                helper.setText(R.id.tv_refund_status_num, "退款  "+ orderRefundUnsummary.getActualReturn());
            } else {
                //判断实退金额正负
                if (orderRefundUnsummary.getActualReturn() >= 0) {
                    //退款
                    helper.setText(R.id.tv_refund_status_num, "换货退款  "+orderRefundUnsummary.getActualReturn());
                } else {
                    //补款
                    helper.setText(R.id.tv_refund_status_num, "换货补款  " + (0-orderRefundUnsummary.getActualReturn()));
                    helper.setTextColor(R.id.tv_refund_status_num,mContext.getResources().getColor(R.color.orange));
                }
            }
        } else {
            // Orders without a refund summary get the field cleared, so a recycled row does not
            // keep another order's amount.
            helper.setText(R.id.tv_refund_status_num, "");
        }
        helper.setText(R.id.tv_create_time, "下单时间：" + format.format(item.getCreateTime()));
        helper.setText(R.id.tv_send_time, format.format(item.getCreateTime()));
        helper.setText(R.id.tv_total, "¥ " + item.getTotalAmount());
        helper.setText(R.id.tv_phone, "+" + tel);
        helper.addOnClickListener(R.id.ll_phone);
        helper.addOnClickListener(R.id.tv_update_order);
        helper.addOnClickListener(R.id.tv_location);
    }
}
