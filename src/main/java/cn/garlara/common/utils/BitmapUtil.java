package cn.garlara.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、选图后的图片处理。
 */
public class BitmapUtil {

    /**
     * 按目标尺寸缩小解码图片，以 JPEG 压缩后转为 Base64（不换行）。
     *
     * @param filePath 图片路径
     * @param width    目标宽度（像素）
     * @param height   目标高度（像素）
     * @param quality  JPEG 质量 0-100
     * @return Base64 文字，图片无法解码时为空串
     */
    public static String bitmapToString(String filePath, int width, int height, int quality) {
        Bitmap bitmap = ImageUtil.getImage(filePath, width, height);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 相机照片常以横向像素保存，方向记在 EXIF 中。按 EXIF 方向旋转像素后写回原文件，
     * 使后续不读 EXIF 的显示和上传方向正确；方向正常时不改文件。
     */
    public static void saveMobileMatrixImage(String path) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            rotated.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * @return EXIF 记录的旋转角度：0、90、180 或 270
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
