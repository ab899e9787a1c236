/*
 * Tracks Activity lifecycle calls to produce screen-view records. viewEnter sends onCreate,
 * onStart, onResume, onStop and onDestroy to handlers that share currViewBean. onCreate, and
 * onStart when no record is open, open a record and assign a new view ID through ViewManager.
 * onResume closes that record, covering the time from open to resume, and writes it to SQLite.
 * onStop writes a separate one-millisecond stop record and stores a pending exit record in
 * SharedPreferences. InitSendQuitViewData moves that pending record into the database at the next
 * start, so a quit with no later callbacks is still reported.
 */
package com.ixnodor.agent.app.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.db.DBManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MViewBean;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewProcessor {

    /**
     * The record opened by onCreate or onStart and closed by the next onCreate or onResume; it is
     * null while no record is open.
     */
    private static MViewBean currViewBean = null;
    /**
     * The exit record, reused across stops. Its ID and event ID are fixed when it is first
     * created; class, page and times are refreshed on each stop.
     */
    private static MViewBean endViewBean = null;
    /**
     * Assigned on the background thread in InitSendQuitViewData; until then setQuitViewData does
     * nothing.
     */
    private volatile static SharedPreferences quitViewBeanSp = null;
    /**
     * Activities are added in onCreate and removed in onDestroy; quitApp finishes whatever is
     * still listed.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void InitSendQuitViewData(final Context context) {
        // The background read starts only while quitViewBeanSp is still null. It runs off the
        // calling thread because reading and committing SharedPreferences touch storage.
        if (null == quitViewBeanSp) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        quitViewBeanSp = context.getSharedPreferences("com.ixnodor.sdk.mobile.end_view", Context.MODE_PRIVATE);
                        String oldViewData = quitViewBeanSp.getString("view_infos", "");
                        CLog.i("Pre Quit View Data = [%s]", oldViewData);
                        // An empty stored value means the previous run left no exit record, so
                        // nothing is inserted.
                        if (!StringUtil.isEmpty(oldViewData)) {
                            DBManager.insert(oldViewData, "view_infos", IxnodorTimer.getIxnodorTimeMilli());
                            // Clearing after the insert keeps the same exit record from being sent
                            // again on the next start.
                            quitViewBeanSp.edit().clear().commit();
                        }
                    } catch (Exception ex) {
                        CLog.e("InitSendQuitViewData Exception = ", ex);
                    }
                }
            }).start();
        }
    }

    private static void onCreateEnter(Activity activityObj, String className, String methodName) {
        activities.add(activityObj);
        // A record still open here means no onResume closed it, so it is closed and saved before
        // the new screen's record starts.
        if (null != currViewBean) {
            currViewBean.setPrevious_class(ViewManager.getPreViewName());
            currViewBean.setEnd_time(IxnodorTimer.getIxnodorTimeMilli());
            long duration = currViewBean.getEnd_time() - currViewBean.getTimestamp();
            // The duration is clamped to at least 1 ms; for example, equal start and end times of
            // 5000 give 1, not 0.
            if (duration <= 0) duration = 1;
            currViewBean.setDuration(duration);
            DataManager.insertToSqlite(currViewBean);
            currViewBean = null;
        }

        currViewBean = new MViewBean();

        currViewBean.setClass_name(className);
        currViewBean.setMethod_name("onCreate");
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        currViewBean.setTimestamp(startTime);
        currViewBean.setStart_time(startTime);
        currViewBean.setView_class(className);
        currViewBean.setView_event("onCreate");
        String page_name = "N";
        if (null != activityObj.getTitle()) {
            page_name = activityObj.getTitle().toString();
        }
        currViewBean.setPage_name(page_name);
        currViewBean.setTarget_name(ViewManager.getCurrViewName());
        currViewBean.setEvent_tag(ViewManager.getCurrEventName());
        currViewBean.setView_type(0);
        currViewBean.setView_id(StringUtil.getUniqueID());
        // The new ID becomes the current view ID and the old current ID moves to preViewId, so
        // getPreViewId just below returns the ID of the screen before this one.
        ViewManager.setCurrViewId(currViewBean.getView_id());
        currViewBean.setEvent_id(ViewManager.getCurrEventId());
        currViewBean.setPre_view_id(ViewManager.getPreViewId());
    }

    private static void onDestroyEnter(Activity activityObj) {
        // Only removes the Activity from the list; the exit record is written on stop, not here.
        activities.remove(activityObj);
    }

    private static void onResumeEnter(Activity activityObj, String className, String methodName) {
        // Closes the open record, measuring from its timestamp to now. With no open record nothing
        // happens, so repeated resumes write nothing extra.
        if (null != currViewBean) {
            currViewBean.setPrevious_class(ViewManager.getPreViewName());
            currViewBean.setEnd_time(IxnodorTimer.getIxnodorTimeMilli());
            long duration = currViewBean.getEnd_time() - currViewBean.getTimestamp();
            if (duration <= 0) duration = 1;
            currViewBean.setDuration(duration);
            DataManager.insertToSqlite(currViewBean);
            currViewBean = null;
        }
    }

    private static void onStartEnter(Activity activityObj, String className, String methodName) {
        // After onCreate a record is already open, so this branch mostly runs when an Activity
        // comes back after onResume has closed the earlier record.
        if (null == currViewBean) {
            currViewBean = new MViewBean();
            currViewBean.setClass_name(className);
            currViewBean.setMethod_name("onRestart");
            currViewBean.setStart_time(IxnodorTimer.getIxnodorTimeMilli());
            currViewBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
            currViewBean.setView_class(className);
            currViewBean.setView_event("onRestart");
            String page_name = "N";
            if (null != activityObj.getTitle()) {
                page_name = activityObj.getTitle().toString();
            }
            currViewBean.setPage_name(page_name);
            currViewBean.setTarget_name(ViewManager.getCurrViewName());
            currViewBean.setEvent_tag(ViewManager.getCurrEventName());
            int viewType = 0;
            boolean isEmpty = SessionProcessor.getInstance().getStates().size() == 0;
            // When the session has no states, the view type is 2 instead of 0.
            if (isEmpty) {
                viewType = 2;
            }
            currViewBean.setView_type(viewType);
            currViewBean.setView_id(StringUtil.getUniqueID());
            ViewManager.setCurrViewId(currViewBean.getView_id());
            currViewBean.setEvent_id(ViewManager.getCurrEventId());
            currViewBean.setPre_view_id(ViewManager.getPreViewId());

        }
    }

    private static void onStopEnter(Activity activityObj, String className, String methodName) {
        // isExitH5Page records whether a web URL was set before this stop; the URL is then reset
        // so the next stop starts from empty.
        if (!H5Util.web_url.equals("")) {
            H5Util.isExitH5Page = true;
        } else {
            H5Util.isExitH5Page = false;
        }
        H5Util.web_url = "";
        MViewBean viewBean = new MViewBean();

        viewBean.setClass_name(className);
        viewBean.setMethod_name("onStop");
        viewBean.setStart_time(IxnodorTimer.getIxnodorTimeMilli());
        viewBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
        viewBean.setView_class(className);
        viewBean.setView_event("onStop");
        String page_name = "N";
        if (null != activityObj.getTitle()) {
            page_name = activityObj.getTitle().toString();
        }
        viewBean.setPage_name(page_name);
        viewBean.setTarget_name(ViewManager.getPreViewName());
        viewBean.setEvent_tag(ViewManager.getCurrEventName());
        int viewType = 0;
        boolean isEmpty = SessionProcessor.getInstance().getStates().size() == 0;
        if (isEmpty) {
            viewType = 2;
        }

        viewBean.setView_type(viewType);
        // Reuses the current or previous view ID when the class name matches that screen name, so
        // the stop record links to that screen; otherwise it gets a new ID. Example: a className
        // equal to getPreViewName() takes getPreViewId().
        if (!className.equals("") && className.equals(ViewManager.getCurrViewName())) {
            viewBean.setView_id(ViewManager.getCurrViewId());
        } else if (!className.equals("") && className.equals(ViewManager.getPreViewName())) {
            viewBean.setView_id(ViewManager.getPreViewId());
        } else {
            viewBean.setView_id(StringUtil.getUniqueID());
        }

        viewBean.setEvent_id(ViewManager.getCurrEventId());
        viewBean.setPre_view_id(StringUtil.getUniqueID());
        viewBean.setPrevious_class(className);

        viewBean.setEnd_time(IxnodorTimer.getIxnodorTimeMilli());
        // Stop records have a fixed duration of 1 and leave currViewBean alone.
        viewBean.setDuration(1L);
        DataManager.insertToSqlite(viewBean);

        // Each stop overwrites the stored exit record, so the last Activity stopped is the one
        // reported at the next start.
        setQuitViewData(activityObj, true);
    }


    public static void quitApp() {
        try {
            // Only when the config flag is set does this finish every tracked Activity and then
            // end the process with killProcess and System.exit; otherwise it only logs.
            if (ConfigModel.getInstance().isCrashBeforeQuitApp()) {
                CLog.i("The Current App is killed.");

                if (null != activities && activities.size() > 0) {
                    for (int i = 0; i < activities.size(); i++) {
                        Activity activity = activities.get(i);
                        activity.finish();
                    }
                }

                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                System.exit(0);
            } else {
                CLog.i("The Current App is not killed.");
            }
        } catch (Exception ex) {
            CLog.e("Exception =", ex);
        } catch (Error Ex) {
            CLog.e("Error =", Ex);
        }
    }

    public static void setQuitViewData(Activity activityObj, boolean isInsert) {
        try {
            if (null != quitViewBeanSp) {
                // When isInsert is true, the exit record is saved as its toString text under
                // view_infos; when it is false, the stored data is cleared.
                if (isInsert) {
                    if (null == endViewBean) {
                        endViewBean = new MViewBean();
                        endViewBean.setMethod_name("onDestroy");
                        endViewBean.setView_event("onDestroy");
                        endViewBean.setView_type(1);
                        endViewBean.setDuration(0L);
                        endViewBean.setView_id(StringUtil.getUniqueID());
                        endViewBean.setEvent_id(ViewManager.getCurrEventId());
                    }

                    endViewBean.setClass_name(activityObj.getClass().getName());
                    endViewBean.setView_class(activityObj.getClass().getName());

                    String page_name = "N";
                    if (null != activityObj.getTitle()) {
                        page_name = activityObj.getTitle().toString();
                    }
                    endViewBean.setPage_name(page_name);
                    endViewBean.setTarget_name(ViewManager.getCurrViewName());
                    endViewBean.setEvent_tag(ViewManager.getCurrEventName());

                    endViewBean.setPre_view_id(ViewManager.getPreViewId());
                    endViewBean.setPrevious_class(ViewManager.getPreViewName());

                    // Start, timestamp and end are each derived from the single reading currTime
                    // rather than from separate clock reads.
                    long currTime = IxnodorTimer.getIxnodorTimeMilli();
                    endViewBean.setStart_time(IxnodorTimer.getIxnodorTimeMilli(currTime));
                    endViewBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli(currTime));
                    endViewBean.setEnd_time(IxnodorTimer.getIxnodorTimeMilli(currTime));

                    // commit writes synchronously, so the record is stored before this call
                    // returns.
                    quitViewBeanSp.edit().putString("view_infos", endViewBean.toString()).commit();
                } else {
                    quitViewBeanSp.edit().clear().commit();
                }
            }
        } catch (Exception ex) {
            CLog.e("Exception = ", ex);
        }
    }

    public static void viewEnter(Activity activityObj, String methodName) {
        // Null arguments are ignored. Names other than the five lifecycle methods leave
        // methodNumber at -1, which no case handles. Handler exceptions are logged, not rethrown,
        // so the instrumented Activity keeps running.
        if (null == activityObj || null == methodName) return;
        try {
            String className = activityObj.getClass().getName();

            int methodNumber = -1;
            switch (methodName) {
                case "onCreate":
                    methodNumber = 0;
                    break;
                case "onStart":
                    methodNumber = 1;
                    break;
                case "onResume":
                    methodNumber = 2;
                    break;
                case "onStop":
                    methodNumber = 3;
                    break;
                case "onDestroy":
                    methodNumber = 4;
                    break;
            }

            switch (methodNumber) {
                case 0:
                    onCreateEnter(activityObj, className, methodName);
                    break;
                case 1:
                    onStartEnter(activityObj, className, methodName);
                    break;
                case 2:
                    onResumeEnter(activityObj, className, methodName);
                    break;
                case 3:
                    onStopEnter(activityObj, className, methodName);
                    break;
                case 4:
                    onDestroyEnter(activityObj);
                    break;
            }
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        }

    }

}
