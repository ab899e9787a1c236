package com.ixnodor.agent.app.mobile.crash;

import android.content.Context;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.constant.CollectionType;
import com.ixnodor.agent.app.log.CLog;

/**
 * Native (signal) crash monitoring. CWSDK loads the native crash library and records here
 * whether that worked; this class never loads a library itself. Without the library, or with
 * crash collection switched off, init does nothing and crashes are seen by the Java handler
 * (JavaCrash) only.
 */
public class NativeCrash {

    /* Limits of the native log handling; 0 leaves the library's own values */
    private static final int COMPRESS_COUNT = 0;
    private static final int COMPRESS_SIZE = 0;
    private static final int SUBMIT_COUNT = 0;
    private static final int SEND_LOG_COUNT_LIMIT = 0;

    private static volatile boolean nativeCrashEnable = false;
    private static volatile boolean nativeCrashInited = false;

    /**
     * Set by CWSDK after trying to load the native crash library.
     */
    public static void setNativeCrashEnable(boolean enable) {
        nativeCrashEnable = enable;
    }

    /**
     * Starts the native handler once, when the library is loaded and crash collection is on.
     * Called at start-up and again after the server config arrived, so a switch turned on by the
     * server still takes effect.
     */
    public static synchronized void init(Context context) {
        if (!nativeCrashEnable) {
            CLog.i("NativeCrash library not loaded, native crash monitor off.");
            return;
        }
        if (nativeCrashInited || context == null) {
            return;
        }
        if (!ConfigModel.getInstance().isCollect(CollectionType.CRASH_TYPE)) {
            CLog.i("NativeCrash Monitor Switch closed.");
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Java crashes and ANRs are collected on the Java side, so the native side reports
        // signals only; it hands the crash on to the previous handler afterwards.
        int result = NativeHandler.getInstance().initialize(appContext,
                ConfigModel.getInstance().getAppKey(), appContext.getPackageName(),
                ConfigModel.getInstance().getDataUrl(),
                ConfigModel.getInstance().isCrashBeforeQuitApp(), true,
                COMPRESS_COUNT, COMPRESS_SIZE, SUBMIT_COUNT,
                false, true, false, false,
                ConfigModel.getInstance().isLogDebug(), SEND_LOG_COUNT_LIMIT, new String[0]);
        nativeCrashInited = result == 0;
        CLog.i("NativeCrash init result = [%s]", result);
    }
}
