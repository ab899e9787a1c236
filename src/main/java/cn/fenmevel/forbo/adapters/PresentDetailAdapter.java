/*
 * Binds gift goods to rows with the gift name, the unit name and a preview picture loaded through
 * Glide. It also holds a count-change listener that callers can set.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.ActivityFormatGiftVo;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PresentDetailAdapter extends BaseQuickAdapter<ActivityFormatGiftVo, BaseViewHolder> {

    public PresentDetailAdapter(int layoutResId, @Nullable List<ActivityFormatGiftVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityFormatGiftVo item) {

        helper.setText(R.id.present_brand_name, item.getGoodsNameGift());
        helper.setText(R.id.present_unitName, item.getUnitNameGift());

        ImageView picView = helper.getView(R.id.present_pic);
        if (item
                .getPicUrlGift() != null && item.getPicUrlGift().lastIndexOf(".") >= 0) {
            String url = item
                    .getPicUrlGift();
            // Loaded only when the URL contains a dot.
            String extension = url.substring(url.lastIndexOf("."));
            String loadUrl = url.substring(0, url.lastIndexOf("."));
            // For "img/a.jpg" the extension is ".jpg" and the base is "img/a", so the loaded URL
            // is IMG_HEAD + "img/a_preview.jpg".
            url = ApiUrl.IMG_HEAD + loadUrl + "_preview" + extension;
            // The image cross-fades in over 1000 ms, is center-cropped, and shows default_img
            // while it loads.
            Glide.with(mContext).load(url).crossFade(1000).centerCrop().placeholder(R.drawable.default_img).into(picView);
        }
    }

    public interface OnCountChangeListener {
        /**
         * Receives the gift row's position, the count view that changed, and whether the count
         * went up.
         */
        void countChange(int position, SetCountView setCountView, boolean isAdd);
    }

    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

}
