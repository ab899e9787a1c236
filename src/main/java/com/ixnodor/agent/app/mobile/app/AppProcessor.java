/*
 * Measures app launch time from static state that the lifecycle hooks feed. appAttachStart and
 * appCreateStart stamp the process-level start times, register a lifecycle callback and choose the
 * activity whose creation marks the main screen. activityCreateStart and activityResumeStart add
 * up activity time until the launch is judged finished. appStartupEnded then builds one startup
 * record from the attach, Application and activity phases, marks it cold or warm from a stored
 * first-start flag, and hands it to DataManager. Once appLoadEnded is set, later activity starts
 * and resumes are timed as hot starts by activityStartReStart and activityResumeReStart.
 */
package com.ixnodor.agent.app.mobile.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.callback.CWActivityLifecycleCallbacks;
import com.ixnodor.agent.app.config.SPStartupConfig;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MStartupBean;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppProcessor {

    /**
     * Wall-clock stamp taken by appCreateStart; appStartupEnded clamps it so it is never later
     * than appCreateEndTime.
     */
    private static long appCreateStartTime;
    private static long appAttachStartTime;
    /**
     * -1 means not yet set; the first activityCreateStart fills it, so the Application phase ends
     * where the first activity begins.
     */
    private static long appCreateEndTime = -1;
    private static long activityCreateStartTime;
    /**
     * Sum in milliseconds of the activity spans from create to resume, plus the final span added
     * by appStartupEnded; it is reported as the view load duration.
     */
    private static long activityDuration;
    private static long activityResumeStartTime;
    /**
     * Volatile so a registration made on one thread is seen by others; it is set only after
     * registration succeeds, so a failed attempt can be retried.
     */
    private static volatile boolean activityLifecycleCallbackInited = false;
    /**
     * Used as a set, with key equal to value, of activities whose resume was already counted; it
     * is cleared when startup ends.
     */
    private static Map<String, String> activityExecuteMap = new HashMap<String, String>();
    private static Context mContext;
    /**
     * Dotted class name of the activity that marks the main screen, or null when none was given or
     * the package does not declare it.
     */
    private static String customMainActivity;
    /**
     * Never reset in this class, so once true the cold-start path stays closed and only hot starts
     * are recorded.
     */
    private static boolean appLoadEnded;
    /**
     * Set by the first appCreateStart; it acts as that method's run-once guard and becomes the
     * startup record's id.
     */
    private static String startId = null;

    /**
     * True once the main activity, or any first activity when no main activity is named, has been
     * created; the next create or resume then ends startup.
     */
    private static boolean isEnterMainActivityCreated;

    private static boolean isNew = false;

    /**
     * True between an activity start after launch and the next resume.
     */
    private static boolean appHotStart = false;

    private static long appHotStartTime = 0;

    /**
     * activity onCreate 执行的策略：
     * 当custom MainActivity为空时，则忽略MainActivity的匹配，activity create 和resume结束则为Startup结束
     */
    public static void activityCreateStart(String activityName) {
        try {
            // After startup has ended, creates are no longer timed here; hot starts begin in
            // activityStartReStart instead.
            if (appLoadEnded) {
                return;
            }
            if (isEnterMainActivityCreated) {//MainActivity Start执行完毕, 现在是其他Activity的Start
                // The second create closes startup with isCrash 2; appLoadEnded is set afterwards
                // because appStartupEnded itself does not set it.
                appStartupEnded(2);
                appLoadEnded = true;
                return;
            }
            // Opens the span that activityResumeStart or appStartupEnded closes.
            activityCreateStartTime = System.currentTimeMillis();
            // Only the first activity create fixes the end of the Application phase; later creates
            // leave it alone.
            if (appCreateEndTime == -1) {
                appCreateEndTime = activityCreateStartTime;
            }
            if (customMainActivity == null) {
                isEnterMainActivityCreated = true;
            } else {
                // Converted to dotted form to match customMainActivity, which appCreateStart
                // converted the same way; for example "com/a/Main" becomes "com.a.Main".
                activityName = activityName.replace("/", ".");
                Log.i("[IXNODOR]", "App activity = [" + activityName + "]");
                if (activityName.equals(customMainActivity)) {
                    isEnterMainActivityCreated = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * app 热启动结束与Resume 结束相连接
     */
    private static void activityResumeReStart(String activityName) {
        try {
            // Records a hot start only when activityStartReStart has opened one after launch;
            // clearing the flag and origin lets the next start open a new one.
            if (appLoadEnded && appHotStart) {
                appHotStartEnded(2);
                appHotStart = false;
                appHotStartTime = 0;
            }
        } catch (Exception e) {
        }
    }

    public static void activityResumeStart(String activityName) {
        try {
            if (appLoadEnded) {//多Activity界面，启动完成，跳转到其他Activity，则进入到LoadEnded子流程 activityResumeReStart
                activityResumeReStart(activityName);
                return;
            }
            // A repeated resume of an activity already counted adds no time.
            if (activityExecuteMap.get(activityName) != null) {
                return;
            }
            if (isEnterMainActivityCreated) {//执行到此处，证明activityCreate start 并没有结束 (create --> start --> resume)
                // The resume after the main activity's create ends startup; appStartupEnded adds
                // the span since that create.
                appStartupEnded(2);
                appLoadEnded = true;
                return;
            }
            // For example, a create stamped at 1000 and a resume at 1300 add 300 ms; the name is
            // then recorded so a later resume of it is skipped.
            activityDuration += System.currentTimeMillis() - activityCreateStartTime;
            activityExecuteMap.put(activityName, activityName);
        } catch (Exception e) {
        }
    }

    /**
     * 应用进程存在的情况下，重启了activity，则对应的activity[start,resume]对应的activity则为感应区
     */
    public static void activityStartReStart(String activityName) {
        try {
            // Only the first start after launch sets the hot-start origin, and it is read from the
            // SDK timer rather than the wall clock that the cold-start stamps use.
            if (appLoadEnded && !appHotStart) {
                appHotStart = true;
                appHotStartTime = IxnodorTimer.getIxnodorTimeMilli(); //热启动的起点为Activity Start, 终点为Resume/Running
            }
        } catch (Exception e) {
        }
    }


    public static void appAttachStart() {
        // Earliest stamp of the launch; appStartupEnded uses it as the record's start and moves it
        // up to appCreateStartTime when it is missing or later.
        appAttachStartTime = System.currentTimeMillis();
    }

    public static void appCreateStart(Context context, String activityName) {
        try {
            // A repeated call keeps the first stamps, id and main-activity choice.
            if (startId != null) {
                return;
            }
            Log.i("[IXNODOR]", "Application CreateStart enter, MainActivity = [" + activityName + "]");
            appCreateStartTime = System.currentTimeMillis();
            startId = StringUtil.getUniqueID();
            // Passing noReported false sends a registration failure to android.util.Log.
            registerActivityLifecycle(context.getApplicationContext(), false);
            // A blank name, or one the package does not declare, leaves customMainActivity null,
            // so the first created activity counts as the main one.
            if (activityName != null && !activityName.trim().equals("")) {
                activityName = activityName.replace("/", ".");
                if (hasMainActivity(context.getApplicationContext(), activityName)) {
                    customMainActivity = activityName;
                } else {//lost MainActivity, ignore
                    customMainActivity = null;
                }
            } else {
                customMainActivity = null;
            }
            // Keeps the first application context, which appStartupEnded reads for the first-start
            // flag.
            if (mContext == null) {
                mContext = context.getApplicationContext();
            }
            SPStartupConfig.getInstance(mContext); //init SP
            Log.i("[IXNODOR]", "Current MainActivity = [" + customMainActivity + "]");
        } catch (Exception e) {
            Log.e("[IXNODOR]", "appCreateStart Exception = ", e);
        }
    }

    private static void appHotStartEnded(int isCrash) {
        // Hot starts are recorded only after cold startup has ended.
        if (!appLoadEnded) {
            return;
        }
        try {
            long currentTime = IxnodorTimer.getIxnodorTimeMilli();//结束时间为现在，最后一个Activity的Resume
            MStartupBean startup = new MStartupBean();
            startup.setStartMilli(appHotStartTime);
            startup.setSession_id(SessionProcessor.getInstance().getSessionId());
            startup.setStartType(3); //热启动
            startup.setIsCrash(isCrash);
            // A hot start has no attach or Application phase, so only the view load span carries
            // time; for example, a start at 5000 and a resume at 5450 give 450 for both view load
            // and duration.
            startup.setExecDuration(0);
            startup.setStartId(StringUtil.getUniqueID());
            startup.setInitDuration(0);
            startup.setAppLoadDuration(0);
            long duration = currentTime - appHotStartTime;
            startup.setViewLoadDuration(duration);
            startup.setEndMilli(currentTime);
            startup.setDurationMicro(duration);
            startup.setMem_free(DeviceUtil.getAvailableMemSize());
            startup.setMem_used(CpuMemMonitor.getMemUsed());
            startup.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
            DataManager.insert(startup);
        } catch (Exception e) {
        }
    }

    public static void appStartupEnded(int isCrash) {
        try {
            // Returns early once appLoadEnded is set; the callers in this class set that flag
            // after this method returns.
            if (appLoadEnded) {
                return;
            }
            activityExecuteMap.clear();
            // Adds the span of the last activity, from its create up to now.
            activityDuration += System.currentTimeMillis() - activityCreateStartTime;
            MStartupBean startup = new MStartupBean();
            // 缺失或不合理的时间点用后一个时间点补齐
            if (appCreateEndTime <= 0) {
                appCreateEndTime = System.currentTimeMillis();
            }
            // Clamps so that attach ≤ create start ≤ create end; for example, attach 0, create
            // start 1200 and create end 1000 make both create start and attach 1000.
            if (appCreateStartTime <= 0 || appCreateStartTime > appCreateEndTime) {
                appCreateStartTime = appCreateEndTime;
            }
            if (appAttachStartTime <= 0 || appAttachStartTime > appCreateStartTime) {
                appAttachStartTime = appCreateStartTime;
            }
            //判断冷启动还是暖启动
            int startType = 2;
            // Falls back to the CWSDK context when appCreateStart never stored one; with neither,
            // the record keeps type 2.
            if (mContext != null) {
                // The first-start flag is read before saveToSP is called, and it turns the default
                // type 2 into 1.
                if (SPStartupConfig.getInstance(mContext).isFirstStartup()) {
                    startType = 1;
                }
                SPStartupConfig.getInstance(mContext).saveToSP();
            } else if (CWSDK.getAppContext() != null) {
                if (SPStartupConfig.getInstance(CWSDK.getAppContext()).isFirstStartup()) {
                    startType = 1;
                }
                SPStartupConfig.getInstance(CWSDK.getAppContext()).saveToSP();
            }
            startup.setStartMilli(appAttachStartTime);
            startup.setSession_id(SessionProcessor.getInstance().getSessionId());
            startup.setStartType(startType);
            startup.setIsCrash(isCrash);
            startup.setExecDuration(0);
            // Reuses the id minted in appCreateStart, or a fresh one if that method never ran.
            startup.setStartId(startId == null ? StringUtil.getUniqueID() : startId);
            // For example, attach 1000, create start 1100, create end 1600 and activity time 400
            // give init 100, app load 500, end 2000 and duration 1000.
            long initDuration = appCreateStartTime - appAttachStartTime;
            long appLoadDuration = appCreateEndTime - appCreateStartTime;
            startup.setInitDuration(initDuration);
            startup.setAppLoadDuration(appLoadDuration);
            startup.setViewLoadDuration(activityDuration);
            startup.setEndMilli(appAttachStartTime + initDuration + appLoadDuration + activityDuration);
            startup.setDurationMicro(initDuration + appLoadDuration + activityDuration);
            startup.setMem_free(DeviceUtil.getAvailableMemSize());
            startup.setMem_used(CpuMemMonitor.getMemUsed());
            startup.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
            // A record with isCrash 1 goes to DataManager.insertToSqlite, and any other record
            // goes to DataManager.insert.
            if (isCrash == 1) {
                DataManager.insertToSqlite(startup);
            } else {
                DataManager.insert(startup);
            }

        } catch (Exception e) {
            // CLog is used only once CWSDK reports it is initialized; otherwise android.util.Log
            // is used.
            if (CWSDK.isSdkInited()) {
                CLog.e("App Startup Exception = ", e);
            } else {
                Log.w("[IXNODOR]", "App Startup Exception = ", e);
            }
        }
    }

    /**
     * app 启动时获取包名下 LAUNCHER 的activity
     *
     * @param context Context
     * @return String
     */
    public static String getMainActivity(Context context) {
        try {
            // Queries this package's MAIN/LAUNCHER activities and returns the first match's class
            // name, or null when nothing resolves or the query throws.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getApplicationContext().getPackageName());
            List<ResolveInfo> list = context.getApplicationContext().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                return list.get(0).activityInfo.name;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getStartId() {
        // Returns an empty string instead of null before appCreateStart has run.
        return startId == null ? "" : startId;
    }

    public static boolean hasMainActivity(Context context, String activityName) {
        try {
            // Compares against the activities the package declares; any exception, including a
            // null activities array in the loop, yields false.
            ActivityInfo[] activities = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                if (info.name.equals(activityName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void registerActivityLifecycle(Context context, boolean noReported) {
        // Only the first successful call registers; the cast requires the application context to
        // be an Application.
        if (!activityLifecycleCallbackInited) {
            try {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new CWActivityLifecycleCallbacks());
                activityLifecycleCallbackInited = true;
            } catch (Exception e) {
                if (noReported) {
                    CLog.e("ActivityLifecycleCallbacks Exception = ", e);
                } else {
                    Log.e("[IXNODOR]", "ActivityLifecycleCallbacks Exception = ", e);
                }
            }
        }

    }


}
