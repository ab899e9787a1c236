/*
 * Binds search-result goods into rows showing brand, name, label, pack price, per-unit price, a
 * thumbnail of the first picture and a quantity stepper. Stepper taps go to an optional
 * adapter-level listener along with the row's current position and the stepper view, so the caller
 * can update the count and refresh that view.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.SearchResult;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchGoodsAdapter extends BaseQuickAdapter<SearchResult.SearchItemListBean, BaseViewHolder> {

    private OnCountChangeListener onCountChangeListener;

    public SearchGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<SearchResult.SearchItemListBean> data) {
        super(layoutResId, data);
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SearchResult.SearchItemListBean item) {
        // Blank or whitespace-only values are explicitly cleared rather than skipped, so a
        // recycled row never keeps the previous item's brand, name, label or remark.
        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            holder.setText(R.id.tv_goods_brand, "[" + item.getGoodsBrand() + "]");
        } else {
            holder.setText(R.id.tv_goods_brand, "");
        }

        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            holder.setText(R.id.tv_goods, item.getGoodsName());
        } else {
            holder.setText(R.id.tv_goods, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            holder.setText(R.id.tv_goods_lable, "(" + item.getGoodsLabel() + ")");
        } else {
            holder.setText(R.id.tv_goods_lable, "");
        }
        String unit = "";
        // Pack suffix: a pack size of 6 with unit "kg" gives "/6kg", while a size of 1 gives just
        // "/kg".
        if (item.getFormatNum() != 1) {
            unit = "/" + item.getFormatNum() + item.getUnitName();
        } else {
            unit = "/" + item.getUnitName();
        }

        holder.setText(R.id.tv_price, "¥ " + item.getFormatPrice());
        // The unit price is rounded to two decimals in the default locale, so 3.456 shows as "¥
        // 3.46".
        holder.setText(R.id.tv_single_price, "¥ " + String.format("%.2f",item.getUnitPrice()));
        holder.setText(R.id.tv_single_unit, "/" + item.getUnitName());
        // The single-unit hint and the unit row show only for pack sizes above 1; sizes of 0 or
        // below hide them, just like a size of 1.
        if (item.getFormatNum() != 1 && item.getFormatNum() > 0) {
            holder.setVisible(R.id.iv_single, true);
            holder.setVisible(R.id.ll_unit, true);
        } else {
            holder.setVisible(R.id.iv_single, false);
            holder.setVisible(R.id.ll_unit, false);
        }
        holder.setText(R.id.tv_unit, unit);
        if (!StringUtils.isTrimEmpty(item.getFormatName())) {
            holder.setText(R.id.tv_remark, item.getFormatName());
        } else {
            holder.setText(R.id.tv_remark, "");
        }
        List<SearchResult.SearchItemListBean.PictureListBean> imgList = item.getPictureList();
        String img = "";
        // The image URL is the image host prefix plus the first picture's relative path, and any
        // further pictures are ignored.
        if (imgList != null && imgList.size() > 0) {
            img = ApiUrl.IMG_HEAD + imgList.get(0).getPicUrl();
        } else {
            img = "";
        }
        Glide.with(mContext)
                .load(img)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.default_img)
                .into(((ImageView) holder.getView(R.id.iv_goods)));

        // The stepper listener is reattached on every bind, replacing the one left from the item
        // this recycled row showed before.
        final SetCountView countView = holder.getView(R.id.set_count);
        countView.setCount(item.getCount());
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean add) {
                if (onCountChangeListener != null)
                    onCountChangeListener.countChange(holder.getLayoutPosition(), countView, add);
            }
        });
    }


    /**
     * The first argument carries the row's layout position, followed by the stepper view and
     * whether the tap was an increase.
     */
    public interface OnCountChangeListener {
        void countChange(int count, SetCountView setCountView, boolean add);
    }

}
