package com.blankj.utilcode.util;

// Stand-in for AndroidUtilCode's LogUtils (com.blankj.utilcode.util): writes its arguments to
// logcat under the tag of the calling class, joined by ", ".

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(tag(), join(contents));
    }

    public static void e(Object... contents) {
        Log.e(tag(), join(contents));
    }

    private static String join(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(contents[i]);
        }
        return sb.toString();
    }

    private static String tag() {
        // [0] getStackTrace, [1] tag, [2] d/e, [3] the caller
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length > 3) {
            String name = trace[3].getClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
            int inner = name.indexOf('$');
            return inner > 0 ? name.substring(0, inner) : name;
        }
        return "LogUtils";
    }
}
