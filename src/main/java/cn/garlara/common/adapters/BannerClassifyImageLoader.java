/*
 * Lets the banner widget draw GoodsClassify items. It puts ApiUrl.IMG_HEAD in front of each item's
 * picture path and loads it with Glide, as an animated GIF when the path contains ".gif" and as a
 * plain image otherwise.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsClassify;

import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

public class BannerClassifyImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner must be given GoodsClassify objects; any other type fails this cast.
        GoodsClassify bannerBean = (GoodsClassify) path;
        // Matches ".gif" anywhere in the path, not only at the end.
        if (bannerBean.getItemPicUrl().contains(".gif")) {
            String PIC = ApiUrl.IMG_HEAD + bannerBean.getItemPicUrl();
            // GIFs are cached on disk in their source form before display.
            Glide.with(context).load(PIC).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }else {
            String PIC = ApiUrl.IMG_HEAD + bannerBean.getItemPicUrl();
            Glide.with(context).load(PIC).into(imageView);
        }
    }
}
