package cn.garlara.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片按需缩小解码。
 */
public class ImageUtil {

    /**
     * 解码本地图片，按 2 的幂缩小到不小于 reqWidth × reqHeight 的最小尺寸，避免整图进内存。
     *
     * @param path      图片文件路径
     * @param reqWidth  需要的宽度（像素），不大于 0 时不缩小
     * @param reqHeight 需要的高度（像素），不大于 0 时不缩小
     * @return 图片，文件不存在或不是图片时为 null
     */
    public static Bitmap getImage(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
