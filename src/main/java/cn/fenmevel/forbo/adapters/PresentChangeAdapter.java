/*
 * Binds the same coupon or gift-goods activity items as the plain gift list, but for gift items
 * the nested list lets the user change gift counts. Each bind builds a nested PresentItemAdapter
 * whose listener forwards a count change upward with both the outer row position and the gift's
 * position inside that row. The listener from setOnCountChangeListener receives these calls, so it
 * must be set before any count can change, because the forwarding call uses it directly.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.garlara.common.api.beans.presentBean;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PresentChangeAdapter extends BaseQuickAdapter<presentBean.presentItem, BaseViewHolder> {

    public PresentChangeAdapter(int layoutResId, @Nullable List<presentBean.presentItem> data) {
        super(layoutResId, data);
    }

    /**
     * Receives the outer row position, the gift position within that row, the count view that
     * changed, and whether the count went up.
     */
    public interface OnCountChangeListener {

        void countChange(int position, int pos,SetCountView setCountView, boolean isAdd);
    }

    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, presentBean.presentItem item) {
        // The coupon panel is hidden in the other branch, so a recycled row does not keep it
        // visible.
        if (item.isCoupon()) {
            holder.setVisible(R.id.present_coupon_ll, true);
            holder.setText(R.id.actualGiftNum, "1");
            holder.setText(R.id.present_detail_info, "单笔订单:满" + item
                    .getFullDownMoney() + "送一张满" + item
                    .getFullMoney() + "减" + item
                    .getMoney() + "优惠券");
            holder.setText(R.id.present_coupon, "优惠券：满" + item
                    .getFullMoney() + "减" + item
                    .getMoney());
        } else {
            holder.setVisible(R.id.present_coupon_ll, false);

            holder.setText(R.id.actualGiftNum,  item.getActualGiftNum() + "");

            holder.setText(R.id.brand_name, item
                    .getGoodsName());
            holder.setText(R.id.present_detail_info, item
                    .getActivityTitle() + ":" + item
                    .getActivityDesc());

            PresentItemAdapter presentItemAdapter;
            // A gift list with exactly one entry uses the present_item_sub_detail layout; a list
            // of any other size, including empty, uses the present_item_sub_detail_add layout.
            if (item.getActivityFormatGiftVoList().size() == 1) {
                RecyclerView recycle = holder.getView(R.id.present_recycle_view);
                presentItemAdapter = new PresentItemAdapter(R.layout.present_item_sub_detail, item
                        .getActivityFormatGiftVoList());
                recycle.setLayoutManager(new LinearLayoutManager(mContext));
                recycle.setAdapter(presentItemAdapter);
            } else {
                RecyclerView recycle = holder.getView(R.id.present_recycle_view);
                presentItemAdapter = new PresentItemAdapter(R.layout.present_item_sub_detail_add, item
                        .getActivityFormatGiftVoList());
                recycle.setLayoutManager(new LinearLayoutManager(mContext));
                recycle.setAdapter(presentItemAdapter);
            }
            presentItemAdapter.setOnCountChangeListener(new PresentItemAdapter.OnCountChangeListener() {
                @Override
                public void countChange(int position,SetCountView setCountView, boolean isAdd) {
                    // The outer position is read when the change happens rather than at bind time,
                    // so it stays correct after rows above it are added or removed.
                    onCountChangeListener.countChange(holder.getLayoutPosition(), position,setCountView, isAdd);
                }
            });
        }

    }
}
