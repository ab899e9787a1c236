/*
 * Binds each GoodsClassify into one image row that spans the full screen width. The row's height
 * is the screen width times a ratio fixed at construction. The picture is loaded through Glide
 * from ApiUrl.IMG_HEAD plus the item's picture path. Paths containing ".gif" load as animated GIFs
 * with source disk caching; any other path loads as a still image with a placeholder and
 * cross-fade.
 */
package cn.fenmevel.forbo.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsClassify;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyCategoryBannerItemAdapter extends BaseQuickAdapter<GoodsClassify, BaseViewHolder> {

    private FragmentActivity context;
    private WindowManager wm;
    /**
     * Height-to-width ratio shared by every row of this adapter; ClassifyFunAdapter passes the
     * first item's ratio, or 1 when that item has no dimensions.
     */
    private float scale;

    public ClassifyCategoryBannerItemAdapter(int layoutResId, @Nullable List<GoodsClassify> data, FragmentActivity context, float scale) {
        super(layoutResId, data);
        this.context = context;
        this.scale = scale;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassify item) {

        // Screen width is read on each bind; for example, width 1080 and scale 0.5 give a height
        // of 540, with the int cast truncating any fraction.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int SLM_H = (int) (screenWidth * scale);

        ImageView view = helper.getView(R.id.iv_img);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = SLM_H;
        layoutParams.width = screenWidth;
        view.setLayoutParams(layoutParams);

        // A null picture path throws here, since contains is called on it directly.
        if (item.getItemPicUrl().contains(".gif")) {
            String url = ApiUrl.IMG_HEAD + item.getItemPicUrl();
            Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
        } else {
            String url = ApiUrl.IMG_HEAD + item.getItemPicUrl();
            Glide.with(context).load(url).placeholder(R.drawable.default_img).crossFade().into(view);
        }
    }

}
