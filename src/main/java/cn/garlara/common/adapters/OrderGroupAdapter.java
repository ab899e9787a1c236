/*
 * Binds each transaction group on the confirmation screen as a nested list of its goods drawn by
 * OrderGoodsAdapter. A remark-row click inside a child becomes a (group, child) position pair.
 * That pair goes to the listener given through setOnDemandClickListener; with none set the click
 * is ignored.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garlara.common.api.beans.PrepareOrder;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderGroupAdapter extends BaseQuickAdapter<PrepareOrder.TransactionDetailsListBean,BaseViewHolder>{

    /**
     * Optional; while null, remark clicks in the nested lists do nothing.
     */
    private OnDemandClickListener onDemandClickListener;

    public OrderGroupAdapter(@LayoutRes int layoutResId, @Nullable List<PrepareOrder.TransactionDetailsListBean> data) {
        super(layoutResId, data);
    }

    public void setOnDemandClickListener(OnDemandClickListener onDemandClickListener) {
        this.onDemandClickListener = onDemandClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrepareOrder.TransactionDetailsListBean item) {
        RecyclerView re_goods = helper.getView(R.id.re_goods);
        BaseQuickAdapter<PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean, BaseViewHolder> goodsAdapter = new OrderGoodsAdapter(R.layout.re__commit_order_goods_item, item.getGoodsDetailList());
        re_goods.setLayoutManager(new LinearLayoutManager(mContext));
        re_goods.setAdapter(goodsAdapter);
        // Attached to the fresh child adapter on each bind; the group index comes from
        // helper.getLayoutPosition() at click time, so it reflects the row's current position
        // rather than where it was bound.
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.ll_remark&&onDemandClickListener!=null){
                    //商品备注栏点击
                    onDemandClickListener.demandClick(helper.getLayoutPosition(),position);
                }
            }
        });
    }

    /**
     * Receives the group row's layout position and the child position reported by the nested goods
     * adapter.
     */
    public interface OnDemandClickListener{
        void demandClick(int groupPosition,int childPosition);
    }
}
