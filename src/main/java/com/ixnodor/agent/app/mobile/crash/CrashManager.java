/*
 * Sets up crash capture and creates files in app-private storage. crashInit installs the Java
 * handler first and then initializes native capture with the context. Flutter error reports are
 * forwarded unchanged to FlutterCrash.
 */
package com.ixnodor.agent.app.mobile.crash;

import android.content.Context;
import android.text.TextUtils;

import com.ixnodor.agent.app.log.CLog;

import java.io.File;
import java.io.IOException;

public class CrashManager {

    public static void crashInit(Context context) {
        initJavaCrash();
        NativeCrash.init(context);
    }

    /**
     * Returns null when context is null or name is empty. Otherwise it returns the File even when
     * creating it failed, so callers should check exists().
     */
    public static File getInternalFilesDirectory(Context context, String name) {
        File file = null;

        if (context != null && !TextUtils.isEmpty(name)) {
            file = new File(context.getFilesDir(), name);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    CLog.e("create the new File [%s] fail.", file.getPath());
                }
            }
        } else {
            CLog.e("context or fileName is null.");
        }
        return file;
    }

    private static void initJavaCrash() {
        // Constructing JavaCrash installs the default uncaught-exception handler; the instance
        // itself is discarded.
        new JavaCrash();
    }

    public static void setFlutterCrashInfo(String errorInfo, String exceptionName, String className, String methodName) {

        FlutterCrash.setFlutterCrashInfo(errorInfo, exceptionName, className, methodName);
    }
}
