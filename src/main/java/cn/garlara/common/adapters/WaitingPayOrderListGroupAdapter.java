/*
 * Shows orders waiting for payment grouped by date, each group row holding a nested
 * WaitingPayOrderListItemAdapter over the group's orders. A group's expand flag decides whether
 * the nested list is shown and which arrow icon appears. Clicks on an order, its coupon, pay and
 * update buttons, and the nested adapter's time-over callback are lifted to this adapter's
 * listeners as a group position and a child position.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garlara.common.api.beans.OrderItem;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WaitingPayOrderListGroupAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {


    /**
     * Each listener is optional; while one is null its matching event does nothing.
     */
    private OnChildClickListener onChildClickListener;
    private OnCouponListener onCouponListener;
    private OnPayClickListener onPayClickListener;
    private OnUpdateOrderListener onUpdateOrderListener;
    private TimeOverListener timeOverListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnCouponListener(OnCouponListener onCouponListener) {
        this.onCouponListener = onCouponListener;
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setOnUpdateOrderListener(OnUpdateOrderListener onUpdateOrderListener) {
        this.onUpdateOrderListener = onUpdateOrderListener;
    }

    public void setTimeOverListener(TimeOverListener timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    public WaitingPayOrderListGroupAdapter(@LayoutRes int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, OrderItem bean) {
        holder.setText(R.id.tv_time, bean.getDate());
        RecyclerView orderList = holder.getView(R.id.re_order_list);

        // Built anew on each bind from the group's list and the adapter's context.
        final WaitingPayOrderListItemAdapter itemAdapter = new WaitingPayOrderListItemAdapter(R.layout.re_wating_pay_order_list_item, bean.getList(), mContext);
        orderList.setLayoutManager(new LinearLayoutManager(mContext));
        orderList.setAdapter(itemAdapter);

        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The group position is read from the holder at click time; the child position
                // comes from the nested adapter.
                if (onChildClickListener != null) {
                    onChildClickListener.childClick(holder.getLayoutPosition(), position);
                }
            }
        });

        // Both branches set the arrow and the list visibility, so a recycled row never keeps
        // another group's state.
        if (bean.isExpand()) {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.arrow_up);
            orderList.setVisibility(View.VISIBLE);
        } else {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.arraw_down);
            orderList.setVisibility(View.GONE);
        }
        // Registers the date header as a child view so its clicks reach this adapter's
        // OnItemChildClickListener with the group position; the expand flag is not changed here.
        holder.addOnClickListener(R.id.ll_date);
        // Forwards the nested adapter's time-over callback with the group position added.
        itemAdapter.setTimeOverListener(new WaitingPayOrderListItemAdapter.TimeOverListener() {
            @Override
            public void timeOver(int position) {
                if (timeOverListener != null) {
                    timeOverListener.timeOver(holder.getLayoutPosition(), position);
                }
            }
        });

        itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int childPosition) {
                // Dispatches by view id; child clicks on any other id are ignored.
                int id = view.getId();
                if (id == R.id.ll_coupon) {
                    if (onCouponListener != null) {
                        onCouponListener.couponClick(holder.getLayoutPosition(), childPosition);
                    }
                } else if (id == R.id.tv_pay) {
                    if (onPayClickListener != null) {
                        onPayClickListener.payClick(holder.getLayoutPosition(), childPosition);
                    }
                } else if (id == R.id.tv_update_order) {
                    if (onUpdateOrderListener != null) {
                        onUpdateOrderListener.updateOrderClick(holder.getLayoutPosition(), childPosition);
                    }
                }
            }
        });


    }

    /**
     * groupPosition is the date row here; childPosition is the order row inside it.
     */
    public interface OnChildClickListener {
        void childClick(int groupPosition, int childPosition);
    }

    public interface OnCouponListener {
        void couponClick(int groupPosition, int childPosition);
    }

    public interface OnPayClickListener {
        void payClick(int groupPosition, int childPosition);
    }

    public interface OnUpdateOrderListener {
        void updateOrderClick(int groupPosition, int childPosition);
    }

    /**
     * Carries the nested adapter's timeOver position together with the group it belongs to.
     */
    public interface TimeOverListener {
        void timeOver(int groupPosition, int childPosition);
    }
}
