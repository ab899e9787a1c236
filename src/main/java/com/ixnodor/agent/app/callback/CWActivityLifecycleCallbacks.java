/*
 * Forwards Activity lifecycle callbacks to the view, app-start, view-timing and session trackers,
 * keyed by the activity's class name. Create, start and stop are also logged as session events,
 * resume marks the end of app launch, destroy reaches only the view timer, and pause and
 * save-state do nothing.
 */
package com.ixnodor.agent.app.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.app.AppProcessor;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.mobile.view.ViewProcessor;

public class CWActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String activityName = activity.getClass().getName();
        CLog.i("%s onActivityCreated", activityName);

        // 慢页面数据设置
        ViewManager.setCurrViewName(activity.getClass().getName());
        // 进程启动耗时
        AppProcessor.activityCreateStart(activity.getClass().getName());
        // 耗时和卡顿
        ViewProcessor.viewEnter(activity, "onCreate");

        // 会话记录页面事件
        SessionProcessor.getInstance().addActivityEvent(activity.getClass().getName(), "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start also updates the current view name, so on returning from another screen the name
        // points at the activity being shown again.
        CLog.i("%s onActivityStarted", activity.getClass().getName());
        // 慢页面数据设置
        ViewManager.setCurrViewName(activity.getClass().getName());
        // 耗时和卡顿
        ViewProcessor.viewEnter(activity, "onStart");

        // 会话记录页面事件
        SessionProcessor.getInstance().addActivityEvent(activity.getClass().getName(), "onStart");
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        CLog.i("%s onActivityResumed", activity.getClass().getName());
        // 设置 APP 启动完毕时间
        ViewManager.setAppLaunchEnd();

        // 进程启动耗时
        AppProcessor.activityResumeStart(activity.getClass().getName());
        // 耗时和卡顿
        ViewProcessor.viewEnter(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        CLog.i("%s onActivityStopped", activity.getClass().getName());
        // 耗时和卡顿
        ViewProcessor.viewEnter(activity, "onStop");

        // 会话记录页面事件
        SessionProcessor.getInstance().addActivityEvent(activity.getClass().getName(), "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 耗时和卡顿
        ViewProcessor.viewEnter(activity, "onDestroy");
    }
}
