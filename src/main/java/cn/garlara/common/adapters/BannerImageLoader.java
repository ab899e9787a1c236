/*
 * Glide-based loader for the banner widget: each item passed in as a path is a HomePage.BannerBean
 * whose relative URL is joined to ApiUrl.IMG_HEAD, then loaded as an animated GIF or a static
 * bitmap.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.widget.ImageView;

import cn.garlara.common.api.beans.HomePage;

import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页广告图加载
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
            HomePage.BannerBean singleBanner = (HomePage.BannerBean) path;

            String newPath = ApiUrl.IMG_HEAD + singleBanner.getBannerUrl();
            // The check matches ".gif" anywhere in the URL, not only at the end; GIFs keep their
            // source data in Glide's disk cache.
            if (newPath.contains(".gif")) {
                Glide.with(context).load(newPath)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {
                Glide.with(context).load(newPath)
                        .asBitmap()
                        .into(imageView);
            }
    }
}
