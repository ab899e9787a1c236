/*
 * Binds each unpaid order row in a list: order number, creation time, totals, lock and coupon
 * amounts, discount, a pay countdown and the pay button's state. convert runs for every bound row.
 * It sets a deadline 120 minutes after the creation time, cut to the whole minute, and starts the
 * row's CountDownView with the time left. Expiry goes to TimeOverListener with the row's layout
 * position, either at bind time or when the countdown ends. The listener is called directly in
 * both cases, so setTimeOverListener has to be called before rows are bound.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlara.common.api.beans.OrderItem;
import cn.garlara.common.widgets.CountDownView;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class WaitingPayOrderListItemAdapter extends BaseQuickAdapter<OrderItem.ListBean,BaseViewHolder> {

    private Context mContext;
    private TimeOverListener timeOverListener;
    /**
     * Used both to print the creation time and to work out the deadline; its minute precision is
     * what cuts seconds off the deadline base.
     */
    SimpleDateFormat dateFormat;

    public WaitingPayOrderListItemAdapter(@LayoutRes int layoutResId, @Nullable List<OrderItem.ListBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void setTimeOverListener(TimeOverListener timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderItem.ListBean item) {
        helper.setText(R.id.tv_order_number,"订单编号："+item.getOrderNumber());
        helper.setText(R.id.tv_create_time,"下单时间："+dateFormat.format(item.getCreateTime()));
        helper.setText(R.id.tv_total,"¥ "+item.getTotalAmount());
        // Only a positive lock amount is written; otherwise the view keeps whatever the layout or
        // a recycled row left. A coupon amount of 0 clears its view.
        if (item.getLockMoney() > 0){
            helper.setText(R.id.tv_local_money,"(锁定余额 "+item.getLockMoney()+")");
        }
        if (item.getCouponMoney() > 0){
            helper.setText(R.id.tv_coupon,"-¥ "+item.getCouponMoney());
        } else {
            helper.setText(R.id.tv_coupon,"");
        }

        // An empty discount falls back to the total amount, so this view always shows a price
        // after binding.
        if (!item.getDiscount().equals("")){
            helper.setText(R.id.discount,"¥ "+item.getDiscount());
        }else {
            helper.setText(R.id.discount,"¥ "+item.getTotalAmount());
        }

        CountDownView countDownView = helper.getView(R.id.count_down);
        try {
            //支付时间为120分钟
            long limitTime = dateFormat.parse(dateFormat.format(item.getCreateTime())).getTime() + 1000*60*120;
            long currentSystemTime = System.currentTimeMillis();
            // Past the deadline the countdown is not started, and only rows whose isCanPay is true
            // are reported.
            if (currentSystemTime > limitTime) {
                if (item.isCanPay()){
                    timeOverListener.timeOver(helper.getLayoutPosition());
                }
            }else {
                // With 30 minutes left this passes 1,800,000 ms to the view.
                countDownView.setCountDownTime(limitTime - currentSystemTime);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = helper.getView(R.id.ll_coupon);
        helper.addOnClickListener(R.id.ll_coupon);
        helper.addOnClickListener(R.id.tv_update_order);

        // getLayoutPosition is read when the countdown ends, not at bind time, so the reported
        // position follows the row if it has moved.
        countDownView.setCountDownEndListener(new CountDownView.CountDownEndListener() {
            @Override
            public void countDownEnd() {
                timeOverListener.timeOver(helper.getLayoutPosition());
            }
        });
        TextView btn_pay = helper.getView(R.id.tv_pay);
        // Enabled state, text color and background are set together in both branches, so a
        // recycled row never keeps part of the other state.
        if (item.isCanPay()){
            btn_pay.setEnabled(true);
            btn_pay.setTextColor(Color.parseColor("#46B24C"));
            btn_pay.setBackgroundResource(R.drawable.shape_buttom_bg);
        }else {
            btn_pay.setEnabled(false);
            btn_pay.setTextColor(Color.parseColor("#bcbcbc"));
            btn_pay.setBackgroundResource(R.drawable.shape_buttom_disable_bg);
        }
        // Like the coupon and update views, pay clicks go to the base adapter's item-child click
        // listener, not to a handler here.
        helper.addOnClickListener(R.id.tv_pay);
    }

    public interface TimeOverListener{
        void timeOver(int pos);
    }
}
