package com.blankj.utilcode.util;

// Stand-in for AndroidUtilCode's StringUtils (com.blankj.utilcode.util): the emptiness checks the
// app calls.

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null or a string of whitespace only. */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
