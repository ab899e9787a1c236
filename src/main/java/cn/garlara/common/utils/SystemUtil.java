package cn.garlara.common.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备和系统信息。
 */
public class SystemUtil {

    /**
     * @return 手机厂商，如 "HUAWEI"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * @return 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * @return 本应用的版本名
     */
    public static String getVerName(Context context) {
        return ApkVersionCodeUtils.getVerName(context);
    }
}
