/*
 * Static entry point that starts the monitoring agent: a class-load block tries two native
 * libraries and tells the crash and HTTP managers whether each loaded, and every public init
 * overload funnels into one private setup routine. That routine keeps the application context,
 * sets up configuration, time sync, the database and device data, starts background workers for
 * server config, the CDN list, optional JS code and CPU/memory sampling, then wires data, session,
 * crash, HTTP, ANR and activity-lifecycle monitoring. After the ready flag is raised it queues a
 * startup event. The public setters forward values to helper classes without checking whether init
 * has run.
 */
package com.ixnodor.agent.app;

import android.content.Context;
import android.util.Log;

import com.ixnodor.agent.app.base.AbstractBaseThread;
import com.ixnodor.agent.app.config.ConfManager;
import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.config.ConfigOption;
import com.ixnodor.agent.app.config.JSCodeWorker;
import com.ixnodor.agent.app.config.ServerCdnWorker;
import com.ixnodor.agent.app.config.ServerConfigWorker;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.data.UserInfoSendWorker;
import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.anr.AnrManager;
import com.ixnodor.agent.app.mobile.app.AppProcessor;
import com.ixnodor.agent.app.mobile.bean.MEventBean;
import com.ixnodor.agent.app.mobile.crash.CrashManager;
import com.ixnodor.agent.app.mobile.crash.CustomException;
import com.ixnodor.agent.app.mobile.crash.NativeCrash;
import com.ixnodor.agent.app.mobile.http.NativeHttpHandler;
import com.ixnodor.agent.app.mobile.http.NativeHttpManager;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.Map;

public class CWSDK {

    static {
        // Throwable is caught, not just Exception, because a missing native library surfaces as an
        // error; without this a device lacking the library could not load this class, so native
        // crash capture is switched off instead.
        try {
            System.loadLibrary("IxnodorCrash");
            NativeCrash.setNativeCrashEnable(true);
            Log.i("[IXNODOR]", "NativeCrash Load so Success.");
        } catch (Throwable e) {
            NativeCrash.setNativeCrashEnable(false);
            Log.e("[IXNODOR]", "NativeCrash so could not found.");
        }
        // Tried separately from the crash library, so one library being absent does not stop the
        // other from loading.
        try {
            System.loadLibrary("IxnodorHttp");
            NativeHttpManager.setNativeHttpLoaded(true);
            Log.i("[IXNODOR]", "NativeHttp Load so Success.");
        } catch (Throwable e) {
            NativeHttpManager.setNativeHttpLoaded(false);
            Log.e("[IXNODOR]", "NativeHttp so could not found.");
        }
    }

    /**
     * Written only at the very end of setup, so once setup succeeds repeated init calls are
     * ignored, but if setup throws part way the flag stays false and a later init call runs setup
     * again.
     */
    private static volatile boolean sdkInited = false;

    /**
     * 全局上下文，此context为 getApplicationContext()
     */
    private static volatile Context appContext;

    /**
     * 获取全局Context对象
     *
     * @return context上下文对象
     */
    public static Context getAppContext() {
        // Null until an init overload has run.
        return appContext;
    }

    /**
     * SDK是否已初始化
     *
     * @return true：已初始化；false：未初始化
     */
    public static boolean isSdkInited() {
        return sdkInited;
    }

    /**
     * SDK初始化，使用默认配置
     *
     * @param context 上下文对象，SDK中使用 context.getApplicationContext()获得全局context
     */
    public static void init(Context context) {
        // The only overload that passes initDefault as true, with null app code, server address
        // and privacy option.
        sdkInit(context, true, null, null, false, null);
    }

    /**
     * 设置当前SDK渠道
     *
     * @param channel 渠道编号
     */
    public static void setChannel(String channel) {
        DeviceUtil.setCodeChannel(channel);
    }

    /**
     * 设置设备唯一标识
     */
    public static void setCustomDeviceId(String customDeviceId) {
        DeviceUtil.setDeviceId(customDeviceId);
    }

    /**
     * 自定义事件与参数
     *
     * @param eventName 事件名称
     * @param eventDesc 事件描述
     */
    public static void setCustomEvent(String eventName, String eventDesc) {
        EventProcessor.setCustomEvent(eventName, eventDesc);
    }

    /**
     * 自定义异常信息
     *
     * @param exceptionType  异常类型
     * @param throwable      异常抛出对象
     * @param exceptionOccur 异常发生位置
     * @param exceptionInfo  异常信息描述
     */
    public static void setCustomException(String exceptionType, Throwable throwable, String exceptionOccur, String exceptionInfo) {
        CustomException.setCustomException(exceptionType, throwable, exceptionOccur, exceptionInfo);
    }

    /**
     * 自定义用户信息
     *
     * @param customUserId 自定义用户ID
     * @param customInfo   自定义用户信息
     */
    public static void setCustomUserInfo(String customUserId, Map<String, String> customInfo) {
        UserInfoSendWorker.setCustomUserInfo(customUserId, customInfo);
    }

    /**
     * SDK初始化，使用默认服务器地址
     *
     * @param context     上下文对象，SDK中使用 context.getApplicationContext()获得全局context
     * @param appCode     用于指定该应用的标识码
     * @param onlyRunBg   是否仅在后台运行，true：仅在后台运行；false：在所有进程运行
     */
    public static void init(Context context, String appCode, boolean onlyRunBg) {
        // Uses the built-in collector address and no privacy option; the next overload differs
        // only by taking a ConfigOption.
        sdkInit(context, false, appCode, "https://collector.example", onlyRunBg, null);
    }

    /**
     * SDK初始化，使用默认服务器地址，configOption 设置隐私数据策略
     *
     * @param context      上下文对象，SDK中使用 context.getApplicationContext()获得全局context
     * @param appCode      用于指定该应用的标识码
     * @param onlyRunBg    是否仅在后台运行，true：仅在后台运行；false：在所有进程运行
     * @param configOption 配置探针的隐私策略
     */
    public static void init(Context context, String appCode, boolean onlyRunBg, ConfigOption configOption) {
        sdkInit(context, false, appCode, "https://collector.example", onlyRunBg, configOption);
    }

    /***
     * SDK初始化，通过appUrl指定服务器地址
     *
     * @param context    上下文对象。SDK中使用 context.getApplicationContext()获得全局context
     * @param appCode    用于指定该应用的标识码
     * @param appUrl     应用服务端提供BSS地址
     * @param onlyRunBg  是否仅在后台运行。true：仅在后台运行；false：在所有进程运行
     */
    public static void init(Context context, String appCode, String appUrl, boolean onlyRunBg) {
        sdkInit(context, false, appCode, appUrl, onlyRunBg, null);
    }

    /***
     * SDK初始化。通过appUrl指定服务器地址，该服务器地址为BSS的地址。<br>
     * configOption参数设置隐私策略
     *
     * @param context      上下文对象。SDK中使用 context.getApplicationContext()获得全局context
     * @param appCode      用于指定该应用的标识码
     * @param appUrl       应用服务端提供BSS地址
     * @param onlyRunBg    是否仅在后台运行。true：仅在后台运行；false：在所有进程运行
     * @param configOption 配置探针的隐私策略
     */
    public static void init(Context context, String appCode, String appUrl, boolean onlyRunBg, ConfigOption configOption) {
        sdkInit(context, false, appCode, appUrl, onlyRunBg, configOption);
    }

    /**
     * SDK内部初始化
     *
     * @param context      上下文对象
     * @param initDefault  是否进行默认初始化
     * @param appCode      用于指定该应用的标识码
     * @param appUrl       应用服务端提供地址
     * @param onlyRunBg    是否仅在后台运行
     * @param configOption 配置探针的隐私策略
     */
    private static void sdkInit(Context context, boolean initDefault, String appCode, String appUrl, boolean onlyRunBg, ConfigOption configOption) {
        // Makes every init call after a finished setup a no-op, whichever overload and arguments
        // it uses.
        if (sdkInited) {
            return;
        }
        // Feeds the init duration log written once all monitors are wired.
        long startTime = System.currentTimeMillis();

        // 全局APP
        appContext = context.getApplicationContext();
        // 配置，数据路径，服务器地址等
        ConfManager.configInit(appContext, initDefault, appCode, appUrl, onlyRunBg, configOption);
        // 校准时间
        IxnodorTimer.syncTimeCheck();

        CLog.i("CWSDK Version = [%s]", "2.1.0");
        // Logs the caller's own context class, which may be an Activity or the Application, even
        // though only its application context is kept.
        CLog.i("Context Class = [%s]", context.getClass().getName());

        // 初始化DB
        DBManager.initDB(appContext);
        // 初始化设备参数
        DeviceUtil.deviceInit(appContext);
        // 下载服务器配置
        AbstractBaseThread configWorker = new ServerConfigWorker("CWSDK-Config-Worker", appContext);
        // Server config and CDN list workers start at once, each on its own daemon thread, so init
        // does not wait for them.
        configWorker.start();
        // 获取CDN服务列表
        AbstractBaseThread cdnConfWorker = new ServerCdnWorker("CWSDK-CDN-Worker", appContext);
        cdnConfWorker.start();
        // 下载JS代码
        if (ConfigModel.getInstance().getJsCodeType() == 1) {
            // The JS code worker is started only when the configuration, read after configInit,
            // has JS code type 1, and it waits 500 ms before its first run.
            AbstractBaseThread jsCodeWorker = new JSCodeWorker("CWSDK-JSCode-Worker");
            jsCodeWorker.setPostDelayTime(500);
            jsCodeWorker.start();
        }
        // 监控CPU和内存信息
        AbstractBaseThread cpuMemMonitor = new CpuMemMonitor("CWSDK-CPU-Monitor");
        // CPU and memory sampling begins 1000 ms after its thread starts.
        cpuMemMonitor.setPostDelayTime(1000);
        cpuMemMonitor.start();
        // 所有数据入库的总入口
        DataManager.dataManagerInit(appContext);
        // SessionProcessor 会话状态监控
        SessionProcessor.getInstance();
        // CrashManager 崩溃监控
        CrashManager.crashInit(appContext);
        // NativeHttpHandler 公共Http监控
        NativeHttpHandler.httpInit(appContext);
        // ANR 监控
        AnrManager.anrInit(appContext);
        // AppProcessor 监听Activity的生命周期
        AppProcessor.registerActivityLifecycle(appContext, true);

        // The logged duration covers configuration through lifecycle registration; the worker
        // threads keep running past this point.
        CLog.i("Init duration = [%s]ms", (System.currentTimeMillis() - startTime));
        // Raised before the startup event is built, so anything that checks isSdkInited while the
        // event is inserted already sees true.
        sdkInited = true;
        CLog.i("CWSDK Init Success.");

        /* 设置启动时的相应事件并将事件入库 */
        // 设置事件启动事件信息
        MEventBean startupEvent = new MEventBean();
        // The startup record carries fixed labels and a timestamp from the timer class that
        // syncTimeCheck was called on earlier, not System time.
        startupEvent.setEvent_type("Startup");
        startupEvent.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
        startupEvent.setTarget_name("StartupPage");
        startupEvent.setEvent_tag("Startup");
        startupEvent.setAction_title("StartupPage");
        startupEvent.setAction_name("StartupPage");

        // One generated id goes on the event and is also handed to ViewManager as the current
        // event, so both hold the same value; the session id comes from the SessionProcessor
        // instance created during setup.
        String eventId = StringUtil.getUniqueID();
        startupEvent.setEvent_id(eventId);
        startupEvent.setSession_id(SessionProcessor.getInstance().getSessionId());

        // 设置当前事件信息
        ViewManager.setCurrEventInfo(eventId, "Startup");
        // 将事件插入DB
        DataManager.insert(startupEvent);
    }
}
