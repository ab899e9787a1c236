package com.blankj.utilcode.util;

// Stand-in for AndroidUtilCode's ToastUtils (com.blankj.utilcode.util): shows a Toast with the
// application context of Utils, posted to the main thread so that any thread may call it. A new
// toast replaces the one still showing.

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(Utils.getContext(), text == null ? "null" : text, duration);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
