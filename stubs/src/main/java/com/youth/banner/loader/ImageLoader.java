// Stand-in for ImageLoader of the com.youth "banner" 1.x library (not served on Maven Central),
// written from the app's loaders (BannerImageLoader, BannerClassifyImageLoader): the Banner asks
// it for one ImageView per page and has it show that page's item.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Shows path (one item of the list given to Banner.setImages) in imageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
