/*
 * Binds the gift goods of one activity to rows with the gift name, the unit name, an optional
 * count control and a preview picture. When the row layout has a set_count view, its count is set
 * from the item, and each change is passed with the row's position to the listener from
 * setOnCountChangeListener. PresentChangeAdapter sets that listener so that changes reach its
 * outer list.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.presentBean;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PresentItemAdapter extends BaseQuickAdapter<presentBean.presentDetailItem, BaseViewHolder> {

    public interface OnCountChangeListener {
        void countChange(int position, SetCountView setCountView, boolean isAdd);
    }

    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public PresentItemAdapter(int layoutResId, @Nullable List<presentBean.presentDetailItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, presentBean.presentDetailItem item) {

        holder.setText(R.id.present_brand_name, item.getGoodsNameGift());

        holder.setText(R.id.present_unitName, item.getUnitNameGift());

        SetCountView setCountView = holder.getView(R.id.set_count);
        // Only layouts that contain a set_count view get the count control. For those layouts a
        // listener must already be set, because a change calls it directly.
        if (setCountView != null) {
            setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
                @Override
                public void countChange(boolean isAdd) {
                    // The row position is read at the moment of the change, not when the row was
                    // bound.
                    onCountChangeListener.countChange(holder.getLayoutPosition(), setCountView, isAdd);
                }
            });
            setCountView.setCount(item.getCount());
        }

        ImageView picView = holder.getView(R.id.present_pic);
        if (item
                .getPicUrlGift() != null && item.getPicUrlGift().lastIndexOf(".") >= 0) {
            String url = item
                    .getPicUrlGift();
            // Loaded only when the URL contains a dot; the text from the last dot on is kept as
            // the extension.
            String extension = url.substring(url.lastIndexOf("."));
            String loadUrl = url.substring(0, url.lastIndexOf("."));
            // For "a.b/c.png", the extension is ".png" and the base is "a.b/c", so the loaded URL
            // is IMG_HEAD + "a.b/c_preview.png".
            url = ApiUrl.IMG_HEAD + loadUrl + "_preview" + extension;
            Glide.with(mContext).load(url).crossFade(1000).centerCrop().placeholder(R.drawable.default_img).into(picView);
        }
    }
}
