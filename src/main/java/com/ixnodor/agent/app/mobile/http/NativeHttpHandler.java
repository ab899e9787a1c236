/*
 * Starts native HTTP timing collection only when the native library is marked as loaded: a daemon
 * HttpNativeCollection thread starts first, then the native side is initialised with the debug
 * flag (1 or 0) and the package name.
 */
package com.ixnodor.agent.app.mobile.http;

import android.content.Context;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.log.CLog;

public class NativeHttpHandler {

    public static final NativeHttpHandler instance = new NativeHttpHandler();
    private NativeHttpHandler(){

    }

    public static NativeHttpHandler getInstance(){
        return instance;
    }

    public static native void nativeHttpInit(int debug, String packagename);

    public static void httpInit(Context context) {
        try {
            if (NativeHttpManager.isNativeHttpLoaded()) {
                CLog.i("Native http init...");
                Thread socketThread = new HttpNativeCollection();
                // Daemon, so the blocking accept loop does not keep the process's JVM alive.
                socketThread.setDaemon(true);
                socketThread.start();
                nativeHttpInit(ConfigModel.getInstance().isLogDebug()?1:0, context.getPackageName());
            }
        } catch (Throwable e) {
            CLog.e("Exception = ", e);
        }
    }
}
