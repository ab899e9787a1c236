package cn.garlara.common.H5db;

/**
 * H5 本地存储用的小工具。
 */
public class Util {

    /**
     * @return 为 null、空白或文字 "null" 时为 true
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
