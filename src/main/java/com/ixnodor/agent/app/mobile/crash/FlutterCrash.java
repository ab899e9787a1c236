/*
 * Builds and stores a crash record for an error reported from Flutter, then closes the session.
 * The fields match the Java crash path, but class, method and crash name come from the caller. The
 * line number is always empty, and no collection flag is checked.
 */
package com.ixnodor.agent.app.mobile.crash;

import android.content.SharedPreferences;

import com.ixnodor.agent.app.CWSDK;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.app.AppProcessor;
import com.ixnodor.agent.app.mobile.bean.MCrashBean;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;

public class FlutterCrash {

    public static void setFlutterCrashInfo(String errorInfo, String exceptionName, String className, String methodName) {

        MCrashBean bean = new MCrashBean();
        bean.setClass_name(className);
        bean.setMethod_name(methodName);
        bean.setLineNum("");
        bean.setMem_free(DeviceUtil.getAvailableMemSize());
        bean.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
        bean.setCollect_time(IxnodorTimer.getIxnodorTimeMilli());
        bean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
        bean.setSession_id(SessionProcessor.getInstance().getSessionId());
        bean.setSession_start(SessionProcessor.getInstance().getSessionStartTime());
        bean.setSession_end(IxnodorTimer.getIxnodorTimeMilli());
        bean.setSession_setup(SessionProcessor.getInstance().getSessionStartup());
        // A null errorInfo becomes "", so the quote replacement below cannot fail.
        errorInfo = errorInfo == null ? "" : errorInfo;
        bean.setTrack_details(errorInfo.replace("\"","\'"));
        bean.setCrash_name(exceptionName);
        bean.setCrash_app_version(DeviceUtil.getAppVersion());
        bean.setEvent_id(ViewManager.getCurrEventId());
        bean.setView_id(ViewManager.getCurrViewId());
        bean.setIs_launch(ViewManager.getAppIsLaunch());
        bean.setIs_foreground(SessionProcessor.getInstance().getForeground());
        bean.setPackage_name(CWSDK.getAppContext().getPackageName());
        bean.setWeb_url(H5Util.web_url.equals("") ? "" : H5Util.web_url);
        // A start id is taken only while the launch flag is 1; otherwise the empty string skips
        // the startup step below.
        bean.setStart_id( (ViewManager.getAppIsLaunch() == 1 ? AppProcessor.getStartId() : ""));

        if (!"".equals(bean.getStart_id())){
            // Marks the pending app startup as ended with 1 before the crash is saved.
            AppProcessor.appStartupEnded(1);
        }

        // The record is saved before the session is finished and the end_view preferences are
        // cleared. commit writes synchronously, so the clear is done when this method returns.
        DataManager.insertToSqlite(bean);
        SessionProcessor.getInstance().finishSession(true);
        SharedPreferences sharedPreferences = CWSDK.getAppContext().getSharedPreferences(
                "com.ixnodor.sdk.mobile.end_view", 0);
        sharedPreferences.edit().clear().commit();

    }
}
