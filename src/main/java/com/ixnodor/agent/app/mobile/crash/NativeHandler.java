/*
 * Bridges the crash SDK to its native library. `initialize` stores the context and rethrow flag in
 * the singleton, then passes device data and settings to `ixnodorNativeInit`. `crashCallback`
 * receives a crash log path, reads the native stack, signal and thread name from that file, and
 * looks up the Java stack of the named thread. It builds an `MCrashBean` from session and view
 * state, stores it, ends the session, removes the file and saved page data, and then quits the
 * app. Stack strings use `LINE` between frames and `START_PRE` before each section heading.
 */
package com.ixnodor.agent.app.mobile.crash;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.app.AppProcessor;
import com.ixnodor.agent.app.mobile.bean.MCrashBean;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.mobile.view.ViewProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.Map;

/**
 * Single eager instance; the private constructor keeps it the only one.
 */
public class NativeHandler {
    private static final NativeHandler instance = new NativeHandler();
    private boolean crashRethrow;
    private Context ctx;
    /**
     * In stored stacks `LINE` ends every frame and is turned into CRLF only for debug logging.
     * `START_PRE` prefixes each section heading.
     */
    private static String START_PRE = "&&";
    private static String LINE = "||";

    private NativeHandler() {
    }

    public static NativeHandler getInstance() {
        return instance;
    }

    /**
     * SDK 初始化
     *
     * @param ctx
     * @param key
     * @param token
     * @param baseUrl
     * @param crashRethrow
     * @return （错误码：0-成功，3-内部错误）
     */
    int initialize(Context ctx, String key, String token, String baseUrl,
                   boolean debug, boolean crashRethrow, int compressCount, int compressSize, int submitCount,
                   boolean useDroplr, boolean ignoresigpipe, boolean sendANR, boolean sendjava,
                   boolean openSOlog, int sendlogcountLimit, String[] excludeName) {

        // Stored before the native call, so they stay set even when initialization fails.
        this.ctx = ctx;
        this.crashRethrow = crashRethrow;

        try {
            // The native debug flag comes from the logging config as 1 or 0. The `debug` argument
            // fills the `h_if_crash_exit` slot, and `key` and `token` go in as `appKey` and
            // `appID`.
            int result = ixnodorNativeInit(ConfigModel.getInstance().isLogDebug() ? 1 : 0,
                    Build.VERSION.SDK_INT, Build.VERSION.RELEASE,
                    DeviceUtil.getCpuArch(), Build.MANUFACTURER, Build.BRAND, DeviceUtil.getDeviceVersion(),
                    Build.FINGERPRINT, key, token,
                    ctx.getApplicationInfo().nativeLibraryDir, baseUrl,
                    debug, crashRethrow, compressCount, compressSize, submitCount,
                    useDroplr, ignoresigpipe, sendANR, sendjava,
                    openSOlog, sendlogcountLimit, excludeName);
            // Any non-zero native result is reported as error 3, the same code as an exception.
            if (result != 0) {
                return 3;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            // Catching `Throwable` also covers `UnsatisfiedLinkError` when the native method
            // cannot be linked.
            return 3;
        }
    }

    /**
     * 触发测试崩溃
     */
    public native static void nativeTestCrash(int type);

    /**
     * 通知 native 层发生了 java 崩溃
     */
    private native static void nativeNotifyJavaCrashed();

    /**
     * 获取java线程堆栈
     *
     * @param threadName
     */
    public static String getJavaThreadStack(String threadName) {
        try {
            // A name equal to the package name selects the main looper's thread. Any other name
            // scans all live threads for the first exact match. No match or an exception yields
            // "".
            if (!CWSDK.getAppContext().getPackageName().equals(threadName)) {
                // With duplicate thread names, whichever comes first in the map's iteration order
                // wins.
                for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                    Thread key = entry.getKey();
                    if (key.getName().equals(threadName)) {
                        return printStackTrace(entry.getValue());
                    }
                }
            } else {
                Looper looper = Looper.getMainLooper();
                Thread thread = looper.getThread();
                return printStackTrace(thread.getStackTrace());
            }
        } catch (Exception ex) {
            CLog.e("JavaStack Exception = ", ex);
        }
        return "";
    }

    /**
     * 格式化java线程堆栈，跳过开头的 java. 帧
     *
     * @param stackList
     */
    private static String printStackTrace(StackTraceElement[] stackList) {
        // Leading frames that start with "java." are dropped. After the first other frame, every
        // frame is kept. For example, [java.lang.Thread.sleep, com.a.B.run, java.lang.Thread.run]
        // gives "at com.a.B.run(..)||at java.lang.Thread.run(..)||". An empty array gives "".
        StringBuffer javastack = new StringBuffer();
        boolean isfirst = false;
        for (int i = 0; i < stackList.length; i++) {
            if (!isfirst) {
                if (!stackList[i].toString().startsWith("java.")) {
                    javastack.append("at " + stackList[i].toString() + LINE);
                    isfirst = true;
                }
            } else {
                javastack.append("at " + stackList[i].toString() + LINE);
            }
        }
        return javastack.toString();
    }


    /**
     * so提示java创建crash文件
     */
    private static void crashCallback(String crashLogPath, final String signal, final boolean sendjava,
                                      final boolean sendanr, final String handler_stacktrace) {
        CLog.i("log path = [%s]", crashLogPath);
        try {
            // If collection type 1 is off or the path is empty, this returns before `quitApp`, so
            // the app is not quit. An exception, by contrast, still reaches `quitApp`.
            if (!ConfigModel.getInstance().isCollect(1) || StringUtil.isEmpty(crashLogPath)) {
                return;
            }
            // The file is expected to hold the keys `cStack`, `signal` and `jThreadName`.
            Map<String, String> map = CrashUtil.fileRead(crashLogPath);
            String cstack = map.get("cStack");
            String nativecrash_signal = map.get("signal");
            String nativethreadName = map.get("jThreadName");
            String javaStr = getJavaThreadStack(nativethreadName);
            if (CLog.isDebug()) {
                CLog.e("ThreadName = %s", nativethreadName);
                CLog.e("Java Thread Stack = \r\n%s", javaStr.replace(LINE,"\r\n"));
                CLog.e("C Stack info = \r\n%s", cstack.replace(LINE,"\r\n"));
            }
            MCrashBean mCrash = new MCrashBean();
            mCrash.setCrash_type(2);
            mCrash.setCpu_arch(DeviceUtil.getCpuArch());
            mCrash.setMem_free(DeviceUtil.getAvailableMemSize());
            mCrash.setCrash_name(nativecrash_signal);
            mCrash.setCrash_app_version(DeviceUtil.getAppVersion());
            // A null or empty stack is stored as "" instead of a bare heading. A `cstack` of
            // "a||b||" becomes "&&native stacktrace:||a||b||".
            mCrash.setNative_track(cstack != null && !cstack.equals("") ? (START_PRE + "native stacktrace:" + LINE + cstack) : "");
            mCrash.setTrack_details(javaStr != null && !javaStr.equals("") ? (START_PRE + "Java Stack" + LINE + javaStr) : "");
            mCrash.setCollect_time(IxnodorTimer.getIxnodorTimeMilli());
            mCrash.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
            mCrash.setSession_id(SessionProcessor.getInstance().getSessionId());
            mCrash.setSession_setup(SessionProcessor.getInstance().getSessionStartup());
            mCrash.setSession_start(SessionProcessor.getInstance().getSessionStartTime());
            // The crash time also closes the session.
            mCrash.setSession_end(IxnodorTimer.getIxnodorTimeMilli());
            mCrash.setEvent_id(ViewManager.getCurrEventId());
            mCrash.setIs_launch(ViewManager.getAppIsLaunch());

            mCrash.setIs_foreground(SessionProcessor.getInstance().getForeground());
            mCrash.setPackage_name(CWSDK.getAppContext().getPackageName());
            mCrash.setWeb_url(H5Util.web_url.equals("") ? "" : H5Util.web_url);
            // A start id is recorded only while the app is launching. When one is present, startup
            // is ended with result 1.
            mCrash.setStart_id(ViewManager.getAppIsLaunch() == 1 ? AppProcessor.getStartId() : "");
            if(!"".equals(mCrash.getStart_id())) {
                AppProcessor.appStartupEnded(1);
            }
            // The record is inserted before the log file is deleted. If the insert throws, control
            // jumps to the catch and the file stays on disk.
            DataManager.insertToSqlite(mCrash);//数据入库
            SessionProcessor.getInstance().finishSession(true);

            //删除文件
            CrashUtil.deleteFile(crashLogPath);
            //清空保存的页面信息
            CWSDK.getAppContext().getSharedPreferences("com.ixnodor.sdk.mobile.end_view",
                    Context.MODE_PRIVATE).edit().clear().commit();

        } catch (Exception e) {
            // Failures are only logged; the app still quits below.
            CLog.e("NativeStack Exception = ", e);
        }
        //程序退出
        ViewProcessor.quitApp();
    }

    /**
     * Arguments are positional. `initialize` fills them in this order, so any change here must
     * also be made in the call and in the native side.
     */
    private static native int ixnodorNativeInit(int debug, int sdk_int, String osVersion,
                                                  String appCpuAbi, String manufacturer, String brand, String deviceVersion,
                                                  String fingerprint, String appKey, String appID,
                                                  String nativeLibraryDir, String url, boolean h_if_crash_exit,
                                                  boolean crashRethrow, int compresscount, int compresssize, int submitcount,
                                                  boolean useDroplr, boolean ignoresigpipe, boolean sendANR, boolean sendjava,
                                                  boolean openSO_log, int sendlogcount, String[] excludeThreadName);


}
