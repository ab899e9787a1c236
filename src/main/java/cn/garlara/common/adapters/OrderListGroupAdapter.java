/*
 * Shows orders grouped by date. Each group row has the date, an expand arrow and a nested order
 * list drawn by OrderListItemAdapter. Expansion is read from item.isExpand() on each bind.
 * Toggling is left to the owner, which receives ll_date clicks through this adapter's item-child
 * click listener and must rebind the row. Clicks on a child row, or on its phone, location or
 * update-order views, become (group, child) pairs passed to whichever of the four listeners is
 * set; with a listener unset, that click does nothing.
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

public class OrderListGroupAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {

    private OnChildClickListener onChildClickListener;

    private OnCallClickListener onCallClickListener;

    private OnLocationClickListener onLocationClickListener;

    private OnUpdateOrderListener onUpdateOrderListener;

    public OrderListGroupAdapter(@LayoutRes int layoutResId, @Nullable List<OrderItem> data) {
        super(layoutResId, data);

    }

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setOnLocationClickListener(OnLocationClickListener onLocationClickListener) {
        this.onLocationClickListener = onLocationClickListener;
    }

    public void setOnUpdateOrderListener(OnUpdateOrderListener onUpdateOrderListener) {
        this.onUpdateOrderListener = onUpdateOrderListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderItem item) {
        holder.setText(R.id.tv_time, item.getDate());
        RecyclerView re_order_list = holder.getView(R.id.re_order_list);
        // A fresh child adapter is made on every bind, so its listeners are recreated too and
        // capture the holder now showing this group.
        BaseQuickAdapter<OrderItem.ListBean, BaseViewHolder> adapter = new OrderListItemAdapter(R.layout.re_order_list_item, item.getList());
        re_order_list.setLayoutManager(new LinearLayoutManager(mContext));
        re_order_list.setAdapter(adapter);
        //设置子项点击监听
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onChildClickListener != null) {
                    // The group index is the holder's layout position when the click happens; the
                    // child index is the position reported by the nested adapter.
                    onChildClickListener.childClick(holder.getLayoutPosition(), position);
                }
            }
        });
        // A collapsed group hides the nested list with GONE, so it takes no space; the arrow shows
        // the current state.
        if (item.isExpand()) {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.arrow_up);
            re_order_list.setVisibility(View.VISIBLE);
        } else {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.arraw_down);
            re_order_list.setVisibility(View.GONE);
        }
        // Reported through the outer adapter's own item-child click listener, not through any of
        // the four listeners kept here.
        holder.addOnClickListener(R.id.ll_date);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These ids match the views registered for child clicks by OrderListItemAdapter;
                // clicks from any other id are ignored.
                int id = view.getId();
                if (id == R.id.ll_phone) {
                    if (onCallClickListener != null) {
                        onCallClickListener.callClick(holder.getLayoutPosition(), position);
                    }
                } else if (id == R.id.tv_location) {
                    if (onLocationClickListener != null) {
                        onLocationClickListener.locationClick(holder.getLayoutPosition(), position);
                    }
                } else if (id == R.id.tv_update_order) {
                    if (onUpdateOrderListener != null) {
                        onUpdateOrderListener.updateOrderClick(holder.getLayoutPosition(), position);
                    }
                }
            }
        });
    }


    /**
     * Each of the four callbacks receives the group row's layout position and the clicked order's
     * position in the nested list.
     */
    public interface OnChildClickListener {
        void childClick(int groupPosition, int childPosition);
    }

    public interface OnCallClickListener {
        void callClick(int groupPosition, int childPosition);
    }

    public interface OnLocationClickListener {
        void locationClick(int groupPosition, int childPosition);
    }

    public interface OnUpdateOrderListener {
        void updateOrderClick(int groupPosition, int childPosition);
    }
}
