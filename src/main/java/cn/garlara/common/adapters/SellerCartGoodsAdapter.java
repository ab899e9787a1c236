/*
 * Binds one cart product row: brand, name, label, price with its unit, format and method names,
 * the full first picture, and a SetCountView seeded from the product's quantity. Plus and minus
 * taps go to the adapter's listener with the row's layout position and the counter view. The
 * adapter does not change the quantity itself.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SellerCartGoodsAdapter extends BaseQuickAdapter<ShoppingCartBean.ProductVosBean, BaseViewHolder> {

    private OnCountChangeListener onCountChangeListener;


    public SellerCartGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean.ProductVosBean> list) {
        super(layoutResId, list);
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, ShoppingCartBean.ProductVosBean item) {

        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, "[" + item.getGoodsBrand() + "]");
        } else {
            helper.setText(R.id.tv_goods_brand, "");

        }
        // Name and label are set only when non-blank. Unlike the brand, they are not cleared
        // otherwise.
        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            helper.setText(R.id.tv_goods, item.getGoodsName());
        }

        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            helper.setText(R.id.tv_goods_lable, "(" + item.getGoodsLabel() + ")");
        }
        helper.setText(R.id.tv_price, "¥ " + item.getFormatPrice());
        // A pack size other than 1 is shown before the unit name. For example, 12 and "box" give
        // "/12box", while 1 gives "/box".
        if (item.getFormatNum() != 1) {
            helper.setText(R.id.tv_unit, "/" + item.getFormatNum() + item.getUnitName());
        } else {
            helper.setText(R.id.tv_unit, "/" + item.getUnitName());

        }
        helper.setText(R.id.tv_remark, item.getFormatName());
        helper.setText(R.id.tv_method, item.getMethodName());

        SetCountView setCountView = helper.getView(R.id.set_count);
        // The quantity is narrowed to int for the counter.
        setCountView.setCount((int) item.getGoodsNumber());


        String imageUrl = "";
        List<ShoppingCartBean.ProductVosBean.PictureListBean> pictureList = item.getPictureList();
        if (pictureList != null && pictureList.size() > 0) {
            // This uses the picture path as given, with no preview suffix.
            imageUrl = ApiUrl.IMG_HEAD + pictureList.get(0).getPicUrl();
        }
        LogUtils.e(imageUrl);
        Glide.with(mContext).load(imageUrl).centerCrop().crossFade().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_img));



        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean add) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(helper.getLayoutPosition(), setCountView, add);
                }
            }
        });
    }

    public interface OnCountChangeListener {
        /**
         * v is the row's SetCountView, passed as a plain View.
         */
        void countChange(int position, View v, boolean add);
    }

}
