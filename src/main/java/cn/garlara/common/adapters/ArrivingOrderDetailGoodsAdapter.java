/*
 * Binds one product of an order to a row. It shows the brand, name, label, price, unit, format,
 * processing method, quantity, remark and first picture. Products whose price is zero or less are
 * marked as gifts: their name and method text overwrite the values set a few lines earlier. Taps
 * on the remark area go to whatever OnItemChildClickListener the owner sets. setCanCancel only
 * stores a flag.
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

public class ArrivingOrderDetailGoodsAdapter extends BaseQuickAdapter<ShoppingCartBean.ProductVosBean, BaseViewHolder> {


    public ArrivingOrderDetailGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean.ProductVosBean> data) {
        super(layoutResId, data);
    }
    private boolean canCancel;

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingCartBean.ProductVosBean productVosBean) {
        // A blank brand writes an empty string so a recycled row does not keep the previous
        // product's brand.
        if (!StringUtils.isTrimEmpty(productVosBean.getGoodsBrand())) {
            holder.setText(R.id.tv_goods_brand, "[" + productVosBean.getGoodsBrand() + "]");
        } else {
            holder.setText(R.id.tv_goods_brand, "");
        }
        if (!StringUtils.isTrimEmpty(productVosBean.getGoodsName())) {
            holder.setText(R.id.tv_goods, productVosBean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(productVosBean.getGoodsLabel())) {
            holder.setText(R.id.tv_goods_lable, "(" + productVosBean.getGoodsLabel() + ")");
        }
        // Price is shown with a yuan sign in front, for example "¥ " followed by the format price.
        holder.setText(R.id.tv_price, "¥ " + productVosBean.getFormatPrice());
        // With a format number of 1 only the unit name follows the slash, for example "/box"; any
        // other number is written before the unit name.
        if (productVosBean.getFormatNum() != 1) {
            holder.setText(R.id.tv_unit, "/" + productVosBean.getFormatNum() + productVosBean.getUnitName());
        } else {
            holder.setText(R.id.tv_unit, "/" + productVosBean.getUnitName());
        }

        holder.setText(R.id.tv_remark, productVosBean.getFormatName());
        holder.setText(R.id.tv_method, productVosBean.getMethodName());
        // The (int) cast drops any fractional part of the quantity before "x" is added.
        holder.setText(R.id.tv_count, "x" + (int) productVosBean.getGoodsNumber());

        // This check comes after the name and method are set, so for a gift it replaces them with
        // the gift prefix and the "no processing method for gifts" text.
        if (productVosBean.getFormatPrice() <= 0) {
            holder.setText(R.id.tv_goods, "(赠)" + productVosBean.getGoodsName());
            holder.setText(R.id.tv_method, "赠品没有加工方式");

        }

        // The remark row is shown only when the remark has non-blank text; otherwise it is hidden
        // and its text cleared so recycled rows stay empty.
        if (!StringUtils.isTrimEmpty(productVosBean.getRemark())) {
            holder.setVisible(R.id.ll_remark, true);
            holder.setText(R.id.tv_need, productVosBean.getRemark());
        } else {
            holder.setVisible(R.id.ll_remark, false);
            holder.setText(R.id.tv_need, "");
        }
        // The edit icon is hidden on every row of this list.
        holder.setVisible(R.id.iv_edit,false);
        // Stays empty when the product has no pictures; otherwise only the first picture's path is
        // used, with ApiUrl.IMG_HEAD in front.
        String icon_url = "";
        List<ShoppingCartBean.ProductVosBean.PictureListBean> pictureListBeans = productVosBean.getPictureList();
        if (pictureListBeans != null && pictureListBeans.size() > 0) {
            icon_url = ApiUrl.IMG_HEAD + pictureListBeans.get(0).getPicUrl();
        }
        // default_img is shown as the placeholder until the image is loaded.
        Glide.with(mContext).load(icon_url).centerCrop().crossFade().placeholder(R.drawable.default_img).into((ImageView) holder.getView(R.id.iv_img));
        // Registering ll_remark sends taps on it to this adapter's OnItemChildClickListener.
        holder.addOnClickListener(R.id.ll_remark);
    }
}
