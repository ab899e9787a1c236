package cn.garlara.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部 cache 目录和外部存储上的 cache 目录）的大小统计与清除。
 */
public class CleanDataUtils {

    /**
     * @return 缓存总大小，如 "0K"、"12.34KB"、"1.50MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 删除缓存目录下的全部内容，目录本身保留。
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    success &= deleteContents(child);
                }
                success &= child.delete();
            }
        }
        return success;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为带单位的文字，保留两位小数。
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
