/*
 * Binds one seller group of an order detail: seller name, logo, the group amount to two decimals,
 * and a nested product list drawn by OrderDetailGoodsAdapter with the same orderStatus. The buffer
 * is shared by every group, so each row shows the same total-sum text as it stood when that row
 * was bound.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class OrderDetailGroupAdapter extends BaseQuickAdapter<ShoppingCartBean, BaseViewHolder> {
    private int orderStatus;
    /**
     * Owned by the caller and read with toString on each bind, so text the caller appends later
     * appears only on rows bound afterwards.
     */
    private StringBuffer buffer;

    public OrderDetailGroupAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean> data, int orderStatus, StringBuffer buffer) {
        super(layoutResId, data);
        this.orderStatus = orderStatus;
        this.buffer = buffer;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartBean item) {
        helper.setText(R.id.tv_store, item.getSellerName());
        //设置价格
        helper.setText(R.id.tv_store_total, "¥ " + String.format("%.2f", item.getMonetary()));
        //设置总金额
        helper.setText(R.id.tv_store_total_sum, "" + buffer.toString());
        RecyclerView re_goods = helper.getView(R.id.re_goods);
        // A new child adapter and header view are built every time a row is bound, replacing
        // whatever a recycled row's nested list held.
        BaseQuickAdapter<ShoppingCartBean.ProductVosBean, BaseViewHolder> adapter = new OrderDetailGoodsAdapter(R.layout.re_order_goods_item, item.getProductVos(), orderStatus);
        re_goods.setLayoutManager(new LinearLayoutManager(mContext));
        View inflate = null;
        // Status 2 gets the plain header; every other status gets the refund header.
        if (orderStatus == 2) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.header_view, null);
        } else {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.header_refund_view, null);
        }
        adapter.addHeaderView(inflate);
        re_goods.setAdapter(adapter);
        //加载图片
        String url = "";
        if (!StringUtils.isTrimEmpty(item.getSellerLogo())) {
            url = ApiUrl.IMG_HEAD + item.getSellerLogo();
        }
        // When the seller has no logo the url stays "" and the placeholder drawable is shown.
        Glide.with(mContext).load(url).centerCrop().crossFade().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_store));
    }
}
