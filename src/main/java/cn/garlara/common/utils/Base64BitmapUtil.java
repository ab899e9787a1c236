package cn.garlara.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap 与 Base64 文字互转。
 */
public class Base64BitmapUtil {

    /**
     * 按 JPEG（质量 100）压缩后编码为不换行的 Base64，可直接接在 "data:image/jpg;base64," 之后。
     *
     * @return Base64 文字，bitmap 为 null 时为 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
