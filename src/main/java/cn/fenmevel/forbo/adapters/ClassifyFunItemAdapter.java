/*
 * Binds goods-classify items to rows whose image is sized from the screen width and loaded through
 * Glide. The constructor keeps the activity and looks up the window manager once. On every bind,
 * convert reads the current display width and sizes the image as one column of that width, with a
 * height set by the scale ratio. It then either clears the image when the item has no picture URL,
 * or loads the picture from the image host, either as an animated GIF or as an ordinary drawable.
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
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyFunItemAdapter extends BaseQuickAdapter<GoodsClassify, BaseViewHolder> {

    private FragmentActivity context;
    WindowManager windowManager;

    /**
     * scale is the height-to-width ratio of each image, and divide is the number of image columns
     * across the screen, so divide must not be zero.
     */
    private float scale = 0.0f;
    private int divide = 0;

    public ClassifyFunItemAdapter(int layoutResId, @Nullable List<GoodsClassify> data, FragmentActivity context, float scale, int divide) {
        super(layoutResId, data);
        this.context = context;
        this.scale = scale;
        this.divide = divide;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassify item) {

        int device_width = windowManager.getDefaultDisplay().getWidth();
        // The integer division runs before the multiply. With a width of 1080, divide 4 and scale
        // 1.5, the image is 270 wide and 270 * 1.5 = 405 high. A divide of zero throws
        // ArithmeticException.
        int height = (int) (device_width / divide * scale);
        ImageView img = (ImageView) helper.getView(R.id.iv_img);

        ViewGroup.LayoutParams ps = img.getLayoutParams();
        ps.height = height;
        ps.width = device_width / divide;
        img.setLayoutParams(ps);

        if (StringUtils.isEmpty(item.getItemPicUrl())) {
            // Clearing the Glide request and the drawable keeps a recycled row from showing, or
            // later receiving, the previous item's picture.
            Glide.clear(img);
            img.setImageDrawable(null);
            return;
        }

        // Any URL that contains ".gif" anywhere, not only at the end, takes the GIF path, which
        // caches the source data on disk.
        if (item.getItemPicUrl().contains(".gif")) {
            String url = ApiUrl.IMG_HEAD + item
                    .getItemPicUrl();
            Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
        } else {
            String url = ApiUrl.IMG_HEAD + item
                    .getItemPicUrl();
            // An image view target sets the drawable directly; Glide tracks the request on the view,
            // shows the placeholder and cancels the earlier load when the row is rebound.
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(img) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    img.setImageDrawable(resource);
                }
            };
            Glide.with(context).load(url).placeholder(R.drawable.default_img).into(target);

        }
    }
}
