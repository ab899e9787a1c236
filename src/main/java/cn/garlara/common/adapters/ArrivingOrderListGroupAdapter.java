/*
 * Shows orders grouped by date. Each row shows the date, an arrow and a nested list of that date's
 * orders, and the list is visible only when the OrderItem's isExpand flag is true. Each bind
 * builds a new ArrivingOrderListItemAdapter. Taps on an order are sent to OnChildClickListener.
 * Taps on an order's buttons are sorted by view id into seven separate listeners. Every callback
 * receives the date row's position, read when the tap happens, and the order's index inside that
 * date's list. Taps on the date header ll_date go to this adapter's own item-child-click listener.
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

public class ArrivingOrderListGroupAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    public ArrivingOrderListGroupAdapter(@LayoutRes int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, OrderItem orderItem) {
        //时间
        holder.setText(R.id.tv_time, orderItem.getDate());
        final RecyclerView re_order_list = holder.getView(R.id.re_order_list);
        // A new child adapter per bind, so the nested list always shows the list of the OrderItem
        // currently bound to this row.
        BaseQuickAdapter arrivingOrderListItemAdapter = new ArrivingOrderListItemAdapter(R.layout.re_arriving_order_list_item, orderItem.getList());
        re_order_list.setLayoutManager(new LinearLayoutManager(mContext));
        re_order_list.setAdapter(arrivingOrderListItemAdapter);
        // A tap on the whole order row, rather than one of its buttons, goes to
        // OnChildClickListener.
        arrivingOrderListItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onChildClickListener!=null){
                    onChildClickListener.childClick(holder.getLayoutPosition(), position);
                }
            }
        });


        arrivingOrderListItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (onLocationClickListener != null) {
                    onLocationClickListener.locationClick(holder.getLayoutPosition(), position);
                }
            }
        });

        // Visibility depends only on isExpand, so to open or close a group the flag has to change
        // and the row has to be bound again.
        if (orderItem.isExpand()) {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.arrow_up);
            re_order_list.setVisibility(View.VISIBLE);
        } else {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.arraw_down);
            re_order_list.setVisibility(View.GONE);
        }
        // Registering the header sends its taps to the OnItemChildClickListener set on this outer
        // adapter.
        holder.addOnClickListener(R.id.ll_date);
        // Each case matches one of the seven ids that ArrivingOrderListItemAdapter registers with
        // addOnClickListener; an id with no case is ignored.
        arrivingOrderListItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The phone area goes to the call listener; tv_phone in that area shows the
                    // complaint number.
                    case R.id.ll_phone:
                        if (onCallClickListener != null) {
                            onCallClickListener.callClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.tv_again_order:
                        if (onAgainOrderListener != null) {
                            onAgainOrderListener.againOrderClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.tv_location:
                        if (onLocationClickListener != null) {
                            onLocationClickListener.locationClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.tv_cancel:
                        if (onCancelClickListener != null) {
                            onCancelClickListener.cancelClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.tv_orderList:
                        if (onOrderClickListener != null) {
                            onOrderClickListener.OrderClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.tv_send:
                        if (onSendClickListener != null) {
                            onSendClickListener.sendClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.tv_update_order:
                        if (onUpdateOrderListener != null) {
                            onUpdateOrderListener.updateOrderClick(holder.getLayoutPosition(), position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each listener is optional; while one is null, taps for that action are ignored.
     */
    private OnLocationClickListener onLocationClickListener;
    private OnCallClickListener onCallClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnAgainOrderListener onAgainOrderListener;
    private OnChildClickListener onChildClickListener;
    private OnOrderClickListener onOrderClickListener;
    private OnUpdateOrderListener onUpdateOrderListener;
    private OnSendClickListener onSendClickListener;

    /**
     * The setters below only store the listener; passing null stops that action from being
     * forwarded.
     */
    public void setOnAgainOrderListener(OnAgainOrderListener onAgainOrderListener) {
        this.onAgainOrderListener = onAgainOrderListener;
    }

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnLocationClickListener(OnLocationClickListener onLocationClickListener) {
        this.onLocationClickListener = onLocationClickListener;
    }

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setOnUpdateOrderListener(OnUpdateOrderListener onUpdateOrderListener) {
        this.onUpdateOrderListener = onUpdateOrderListener;
    }

    /**
     * In every interface below, groupPosition is the date row's layout position at tap time and
     * position is the order's index within that date's list.
     */
    public interface OnSendClickListener {
        void sendClick(int groupPosition, int position);
    }

    public interface OnOrderClickListener {
        /**
         * Called for taps on tv_orderList.
         */
        void OrderClick(int groupPosition, int position);
    }

    public interface OnUpdateOrderListener {
        /**
         * Called for taps on tv_update_order.
         */
        void updateOrderClick(int groupPosition, int position);
    }


    public interface OnLocationClickListener {
        /**
         * Called for taps on tv_location.
         */
        void locationClick(int groupPosition, int position);
    }

    public interface OnChildClickListener {
        /**
         * Called when the whole order row is tapped, not one of its buttons.
         */
        void childClick(int groupPosition, int position);
    }

    public interface OnCancelClickListener {
        /**
         * Called for taps on tv_cancel.
         */
        void cancelClick(int groupPosition, int position);
    }

    public interface OnCallClickListener {
        /**
         * Called for taps on the ll_phone area.
         */
        void callClick(int groupPosition, int position);
    }

    public interface OnAgainOrderListener {
        /**
         * Called for taps on tv_again_order, which is shown only for payStatus 3.
         */
        void againOrderClick(int groupPosition, int position);
    }
}
