/*
 * Binds one store's share of an order to a row: seller name, store total to two decimals, a
 * summary text shared by all rows, the seller logo, and a nested list of that store's products.
 * Each bind builds a new ArrivingOrderDetailGoodsAdapter, passes it the current canCancel flag and
 * sets it on the row's RecyclerView. A tv_cancel tap in the nested list reaches
 * OnChildClickListener with both the store row and the product index.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.garlara.common.api.beans.ShoppingCartBean;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArrivingOrderDetailGroupAdapter extends BaseQuickAdapter<ShoppingCartBean, BaseViewHolder> {

    /**
     * sumText is kept by reference and read with toString on each bind, so a caller can edit the
     * buffer and rebind rows to change every row's summary.
     */
    public ArrivingOrderDetailGroupAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean> data, StringBuffer sumText) {
        super(layoutResId, data);
        this.sumText = sumText;
    }

    StringBuffer sumText;
    private boolean canCancel;

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        // Rebinding every row is what passes the new flag on, because the flag only reaches child
        // adapters that are created in convert.
        notifyDataSetChanged();
    }
    @Override
    protected void convert(final BaseViewHolder holder, ShoppingCartBean shoppingCartBean) {

        //店名
        holder.setText(R.id.tv_store, shoppingCartBean.getSellerName());
        // "%.2f" rounds to two decimals, so a total of 12.5 shows as "¥ 12.50".
        holder.setText(R.id.tv_store_total, "¥ " + String.format("%.2f", shoppingCartBean.getMonetary()));
        holder.setText(R.id.tv_store_total_sum, sumText.toString());

        RecyclerView re_goods = holder.getView(R.id.re_goods);
        // A new child adapter and layout manager are created on every bind, so the nested list
        // always matches the bean this row is currently showing.
        ArrivingOrderDetailGoodsAdapter arrivingOrderDetailGoodsAdapter = new ArrivingOrderDetailGoodsAdapter(R.layout.re_arriving_order_goods_item, shoppingCartBean.getProductVos());
        re_goods.setLayoutManager(new LinearLayoutManager(mContext));
        arrivingOrderDetailGoodsAdapter.setCanCancel(canCancel);
        re_goods.setAdapter(arrivingOrderDetailGoodsAdapter);

//        店铺logo
        String store_url = "";
        // With no logo the address stays empty and Glide is given an empty string; with a logo,
        // ApiUrl.IMG_HEAD is put in front of it.
        if (!StringUtils.isTrimEmpty(shoppingCartBean.getSellerLogo())) {
            store_url = ApiUrl.IMG_HEAD + shoppingCartBean.getSellerLogo();
        }
        Glide.with(mContext).load(store_url).
                centerCrop().
                crossFade().
                placeholder(R.drawable.default_img).
                into((ImageView) holder.getView(R.id.iv_store));
        // holder is final so the callback can read the store row's layout position when the tap
        // happens, not the position it had at bind time.
        arrivingOrderDetailGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        if (onChildClickListener != null) {
                            // The view, the store row's position and the product's index within
                            // that store are passed on.
                            onChildClickListener.childClick(view, holder.getLayoutPosition(), position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }



    /**
     * Stays null until set; while it is null, cancel taps are ignored.
     */
    private OnChildClickListener onChildClickListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        /**
         * groupPosition is the store row in this adapter; position is the product's index in that
         * store's product list.
         */
        void childClick(View view, int groupPosition, int position);
    }

}
