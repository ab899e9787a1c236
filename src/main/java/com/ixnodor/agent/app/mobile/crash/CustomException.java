/*
 * Records an exception reported by the app. It flattens the throwable's stack into text, takes the
 * line number from the top frame, and stores an MCustomExpBean with memory, CPU, time and session
 * id through DataManager.
 */
package com.ixnodor.agent.app.mobile.crash;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.mobile.bean.MCustomExpBean;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;

public class CustomException {
    public static void setCustomException(String exception_name, Throwable exceptionInfo, String userClassName, String userMethodName){

        ExceBean bean = new ExceBean();
        CrashUtil.joinStackTrace(exceptionInfo, bean);
        // joinStackTrace never sets lineNum, so this branch always runs. It needs a non-null
        // throwable with at least one stack frame.
        if (bean.getLineNum() == null){
            StackTraceElement el = exceptionInfo.getStackTrace()[0];
            bean.setLineNum(el.getLineNumber() + "");
            bean.setUserClassName(el.getClassName());
            bean.setUserMethodName(el.getMethodName());
        }
        String track_details = bean.getPrinter().toString();
        MCustomExpBean customExpBean = new MCustomExpBean();
        customExpBean.setException_name(exception_name);
        // Double quotes in the trace are stored as single quotes.
        customExpBean.setTrack_details(track_details.replace("\"", "'"));
        // Class and method come from the caller's arguments, not from the top frame read above.
        customExpBean.setClass_name(userClassName);
        customExpBean.setMethod_name(userMethodName);
        customExpBean.setLineNum(bean.getLineNum());
        customExpBean.setMem_free(DeviceUtil.getAvailableMemSize());
        customExpBean.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
        customExpBean.setCollect_time(IxnodorTimer.getIxnodorTimeMilli());
        customExpBean.setTimestamp(IxnodorTimer.getIxnodorTimeMilli());
        customExpBean.setSession_id(SessionProcessor.getInstance().getSessionId());
        DataManager.insertToSqlite(customExpBean);
    }
}
