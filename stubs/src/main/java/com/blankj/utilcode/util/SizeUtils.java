package com.blankj.utilcode.util;

// Stand-in for AndroidUtilCode's SizeUtils (com.blankj.utilcode.util): dp to pixels through the
// display metrics of the system resources.

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
