package cn.garlara.common.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色。
 */
public class SetActionBar {

    /**
     * 状态栏设为不透明的指定颜色（取消半透明状态栏）。
     *
     * @param color 颜色值（非资源 id）
     */
    public static void setTranslucentStatus(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
