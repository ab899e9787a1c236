/*
 * Builds one interaction record from a timing, the called class and method, an event type, the
 * calling thread and the current ViewManager state, then hands it to DataManager.insert. Any
 * Exception or Error raised while building or inserting is logged through CLog and swallowed, so
 * the instrumented caller never sees a failure from recording.
 */
package com.ixnodor.agent.app.mobile.interaction;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MInteractionBean;
import com.ixnodor.agent.app.mobile.view.ViewManager;

public class InteractionManager {
    public static void insertCommonEvent(long startTime, long duration, String className, String methodName, String eventType){
        try{
            MInteractionBean interactionBean = new MInteractionBean();
            interactionBean.setStartTimeMilli(startTime);
            interactionBean.setDurationTimeMilli(duration);
            interactionBean.setClassName(className);
            interactionBean.setMethodName(methodName);

            Thread callThread = Thread.currentThread();
            interactionBean.setThreadID(callThread.getId());
            interactionBean.setThreadName(callThread.getName());
            // The thread type flag is true only when the calling thread's id is 1.
            interactionBean.setThreadType(callThread.getId() == 1L);

            interactionBean.setEventType(eventType);

            // View name, view id and event id are read when this runs, so the record is tied to
            // whatever view ViewManager holds at the end of the timed call.
            interactionBean.setViewClassName(ViewManager.getCurrViewName());
            interactionBean.setView_id(ViewManager.getCurrViewId());
            interactionBean.setEvent_id(ViewManager.getCurrEventId());
            DataManager.insert(interactionBean);

        } catch (Exception e) {
            CLog.e("Exception = ", e);
        } catch (Error e) {
            CLog.e("Error = ", e);
        }
    }
}
