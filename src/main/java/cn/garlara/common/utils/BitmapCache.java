package cn.garlara.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片选择页共用的缩略图内存缓存，按图片占用的字节数计算，最多占可用内存的 1/8。
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    private static BitmapCache cache;

    private BitmapCache(int maxSize) {
        super(maxSize);
    }

    public static synchronized BitmapCache getCache() {
        if (cache == null) {
            int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            cache = new BitmapCache(maxSize);
        }
        return cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
