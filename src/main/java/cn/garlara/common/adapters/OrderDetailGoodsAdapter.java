/*
 * Binds one product row of an order detail list: brand, name, label, price, unit, ordered
 * quantity, sent or unsent quantity, remark and first picture. The orderStatus given to the
 * constructor decides what the count field shows. Status 2 shows the product's quantity, replaced
 * by delivered quantities when remain entries exist. Status 3 shows undelivered quantities when
 * remain entries exist. Otherwise it shows "0". Clicks on the cancel view and the remark row go to
 * whatever item-child click listener the owner sets on this adapter.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.ShoppingCartBean;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetailGoodsAdapter extends BaseQuickAdapter<ShoppingCartBean.ProductVosBean, BaseViewHolder> {

    /**
     * Set once in the constructor and only compared against 2 and 3 when rows are bound.
     */
    private int orderStatus = 0;

    public OrderDetailGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean.ProductVosBean> data,int orderStatus) {
        super(layoutResId, data);
        this.orderStatus = orderStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartBean.ProductVosBean item) {
        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, "[" + item.getGoodsBrand() + "]");
        } else {
            helper.setText(R.id.tv_goods_brand, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            helper.setText(R.id.tv_goods, item.getGoodsName());
        }
        // A price at or below zero marks a gift: the name is rewritten with the gift prefix,
        // replacing the plain name set just above.
        if (item.getFormatPrice() <= 0 ) {
            helper.setText(R.id.tv_goods, "(赠)"+item.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            helper.setText(R.id.tv_goods_lable, "("+item.getGoodsLabel()+")");
        }
        helper.setText(R.id.tv_price, "¥ " + item.getFormatPrice());
        // Example: formatNum 12 with unitName "box" shows "/12box"; a format count of exactly 1
        // shows only "/box".
        if (item.getFormatNum()!=1){
            helper.setText(R.id.tv_unit, "/"+item.getFormatNum()+item.getUnitName());
        }else {
            helper.setText(R.id.tv_unit, "/" +item.getUnitName());
        }

        //订购
        helper.setText(R.id.tv_order_count, (int) item.getGoodsNumber() + item.getUnitName());

        // Default count text; the remain-quantity branches below may overwrite it for statuses 2
        // and 3.
        if (orderStatus==2){
            helper.setText(R.id.tv_count, (int) item.getGoodsNumber() + item.getUnitName());
        }else {
            helper.setText(R.id.tv_count, "0");
        }

        // Only the first two remain entries are read, each adding its number followed by its own
        // unit, e.g. 2 "box" then 3 "pcs" gives "2box3pcs".
        if (item.getOrderItemRemainVoList().size()>0&&orderStatus==2){
            String sent = item.getOrderItemRemainVoList().get(0).getDeliveredNumber() + item.getOrderItemRemainVoList().get(0).getItemUnitName();
            if (item.getOrderItemRemainVoList().size()>1){
                sent = sent + item.getOrderItemRemainVoList().get(1).getDeliveredNumber() + item.getOrderItemRemainVoList().get(1).getItemUnitName();
            }
            //设置text
            helper.setText(R.id.tv_count,sent);
        }else  if (item.getOrderItemRemainVoList().size()>0&&orderStatus==3){
            // Same concatenation as the delivered case, but using undelivered numbers for status
            // 3.
            String sent = item.getOrderItemRemainVoList().get(0).getUndeliveredNumber() + item.getOrderItemRemainVoList().get(0).getItemUnitName();
            if (item.getOrderItemRemainVoList().size()>1){
                sent = sent + item.getOrderItemRemainVoList().get(1).getUndeliveredNumber() + item.getOrderItemRemainVoList().get(1).getItemUnitName();
            }
            //设置text
            helper.setText(R.id.tv_count,sent);
        }
        helper.addOnClickListener(R.id.tv_cancel);
        //备注
        if (!StringUtils.isTrimEmpty(item.getRemark())) {
            helper.setText(R.id.tv_need, item.getRemark());
        } else {
            helper.setText(R.id.tv_need, "");
        }
        // The edit icon is hidden on every bind, so this row layout never offers editing here.
        helper.setVisible(R.id.iv_edit,false);

        //图片
        String url = "";
        List<ShoppingCartBean.ProductVosBean.PictureListBean> pictureList = item.getPictureList();
        if (pictureList != null && pictureList.size() > 0) {
            url = ApiUrl.IMG_HEAD + pictureList.get(0).getPicUrl();
        }
        // With no pictures the url stays "", so only the placeholder drawable is shown.
        Glide.with(mContext).load(url).centerCrop().crossFade().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_img));
        //商品备注栏
        helper.addOnClickListener(R.id.ll_remark);

    }
}
