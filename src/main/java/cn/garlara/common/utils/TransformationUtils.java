package cn.garlara.common.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Glide 的图片目标：显示图片，并按图片宽高比设置 ImageView 的高度，宽度取 ImageView 的宽度
 * （尚未布局时取屏幕宽度）。用于服务端没给出图片尺寸的广告图。
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {

    public TransformationUtils(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        if (resource == null || resource.getWidth() == 0) {
            return;
        }
        int width = view.getWidth();
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        // 例如 800×400 的图在 1080 宽的控件中高为 540
        int height = (int) (width * ((float) resource.getHeight() / resource.getWidth()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
