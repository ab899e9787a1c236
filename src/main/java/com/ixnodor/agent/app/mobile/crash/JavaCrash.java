/*
 * Installs a process-wide default uncaught-exception handler that turns a Java crash into a stored
 * MCrashBean, then passes the crash on to the handler installed before it. Each new JavaCrash
 * wraps the current default again. When collection item 1 is off, the handler only finishes the
 * session. Otherwise it flattens the stack through CrashUtil and gathers device, session, view and
 * launch data. It then saves the record, finishes the session, clears the end_view preferences and
 * calls ViewProcessor.quitApp.
 */
package com.ixnodor.agent.app.mobile.crash;

import android.content.SharedPreferences;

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
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;

public class JavaCrash {

    public JavaCrash(){
        handleJavaException();
    }
    private void handleJavaException(){

        // Captured before the replacement, so the new handler can still hand every crash to the
        // previous one after recording it.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        CLog.i("oldHandler = [%s]", oldHandler);
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                CLog.i("Java Crash enter.");
                try {
                    if(!ConfigModel.getInstance().isCollect(1)){
                        SessionProcessor.getInstance().finishSession(true);
                    }
                    else {
                        ExceBean bean = new ExceBean();
                        CLog.i("Java Crash begin...");
                        CrashUtil.joinStackTrace(ex, bean);
                        // joinStackTrace leaves lineNum unset, so the top frame always supplies
                        // line, class and method. A throwable with no frames throws here and skips
                        // the record.
                        if(bean.getLineNum() == null) {
                            StackTraceElement el = ex.getStackTrace()[0];
                            bean.setLineNum(el.getLineNumber() + "");
                            bean.setUserClassName(el.getClassName());
                            bean.setUserMethodName(el.getMethodName());
                        }
                        String track_details = bean.getPrinter().toString();
                        // Only in debug mode are the || separators turned into line breaks for a
                        // readable log.
                        if(CLog.isDebug()) {
                            String track = track_details.replace(CrashUtil.LINE, "\r\n");
                            CLog.e("Java Crash Stack = \r\n%s", track);
                        }
                        MCrashBean crashBean = new MCrashBean();
                        crashBean.setClass_name(bean.getUserClassName());
                        crashBean.setMethod_name(bean.getUserMethodName());
                        crashBean.setLineNum(bean.getLineNum());
                        crashBean.setMem_free(DeviceUtil.getAvailableMemSize());
                        crashBean.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
                        crashBean.setCollect_time(IxnodorTimer.getIxnodorTimeMilli());
                        crashBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
                        crashBean.setSession_id(SessionProcessor.getInstance().getSessionId());
                        crashBean.setSession_start(SessionProcessor.getInstance().getSessionStartTime());
                        crashBean.setSession_end(IxnodorTimer.getIxnodorTimeMilli());
                        crashBean.setSession_setup(SessionProcessor.getInstance().getSessionStartup());
                        track_details = track_details == null ? "" : track_details;
                        crashBean.setTrack_details(track_details.replace("\"","\'"));
                        // The crash name is the throwable's fully qualified class name.
                        crashBean.setCrash_name(ex.getClass().getName() == null ? "-" : ex.getClass().getName());
                        crashBean.setEvent_id(ViewManager.getCurrEventId());
                        crashBean.setView_id(ViewManager.getCurrViewId());
                        crashBean.setCrash_app_version(DeviceUtil.getAppVersion());
                        crashBean.setIs_launch(ViewManager.getAppIsLaunch());
                        crashBean.setIs_foreground(SessionProcessor.getInstance().getForeground());
                        crashBean.setPackage_name(CWSDK.getAppContext().getPackageName());
                        crashBean.setWeb_url(H5Util.web_url.equals("") ? "" : H5Util.web_url);
                        // A start id is read only while the launch flag is 1; a non-empty id marks
                        // startup as ended with 1 below.
                        crashBean.setStart_id( (ViewManager.getAppIsLaunch() == 1 ? AppProcessor.getStartId() : ""));

                        if (!"".equals(crashBean.getStart_id())){
                            AppProcessor.appStartupEnded(1);
                        }
                        // Order is: store the record, finish the session, clear the end_view
                        // preferences synchronously, then quit the app, all before the previous
                        // handler runs.
                        DataManager.insertToSqlite(crashBean);
                        SessionProcessor.getInstance().finishSession(true);

                        SharedPreferences sharedPreferences = CWSDK.getAppContext().getSharedPreferences(
                                "com.ixnodor.sdk.mobile.end_view", 0);
                        sharedPreferences.edit().clear().commit();
                        ViewProcessor.quitApp();
                    }

                }catch (Exception e){}

                // Reached whether or not recording succeeded, because the catch above swallows any
                // Exception. With no previous handler, nothing further happens here.
                if (oldHandler != null) {
                    oldHandler.uncaughtException(thread, ex);
                }

            };
        });
    }
}
