package com.blankj.utilcode.util;

// Stand-in for AndroidUtilCode's Utils (com.blankj.utilcode.util): holds the application context
// that the other util classes of this package use. The application calls init(this) at start.

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (context == null) {
            // Not initialised yet (e.g. a class read before Application.onCreate): ask the
            // running process for its application.
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    init((Application) app);
                }
            } catch (Exception ignored) {
            }
        }
        if (context == null) {
            throw new IllegalStateException("Utils.init(context) was not called");
        }
        return context;
    }
}
