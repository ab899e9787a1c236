/*
 * Catches app-not-responding episodes through a watchdog, then on a background thread polls the
 * ActivityManager until this process shows a NOT_RESPONDING error state. It gathers that state's
 * messages, the stacks of all threads and of the main thread, and joins the text with "<br>"
 * separators and escaped double quotes. The result goes into an MAnrBean together with memory,
 * CPU, build and current-view details, which is written to SQLite before the session is finished.
 * The processid field is shared between the watchdog callback and the poller, and it holds polling
 * to one run per process. Nothing is watched until start() is called.
 */
package com.ixnodor.agent.app.mobile.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.ixnodor.agent.app.config.ConfigModel;
import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MAnrBean;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.CWUtil;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.CpuMemMonitor;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AnrListener {
    private static String ANR_PATH = "/data/anr/";
    public static String ANR_TRACE_PATH = "";
    /**
     * This separator is also the delimiter anrInfo splits on, so the text it splits must be built
     * with it.
     */
    private static String LINE = "<br>";
    /**
     * Marks the start of each thread's block in the all-threads dump.
     */
    private static String START_PRE = "&&";
    ANRWatchDog anrWatchDog = new ANRWatchDog(3000, 5000);
    private ActivityManager mActivityManager = null;
    private Context mContext = null;

    public AnrListener(Context context) {
        this.mContext = context;
        mActivityManager = (ActivityManager) (this.mContext.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * A sentinel that no real process id matches, so the first ANR always starts a poller; after
     * that it holds the current pid, and later ANRs in the same process are skipped.
     */
    private int processid = -100;

    /**
     * Puts a backslash before each double quote, so say "x" becomes say \"x\"; null is returned as
     * null.
     */
    private String replaceString(String str) {
        if (str != null) {
            return str.replace("\"", "\\\"");
        }
        return null;
    }

    /**
     * Returns true once handling is done, whether a report was stored or collection is switched
     * off. It returns false when no matching error state exists yet, or its long message is null,
     * which keeps the poller in start() retrying.
     */
    private boolean getAnrInfo() {

        ActivityManager.ProcessErrorStateInfo errorStateInfo = getProcessErrorStateInfo();
        if (errorStateInfo != null) {
            // An entry for another process is ignored, and the method returns false.
            if (errorStateInfo.pid == android.os.Process.myPid()) {
                // Switch for ANR monitor
                if (!ConfigModel.getInstance().isCollect(2)) {
                    CLog.i("ANR Monitor Switch closed.");
                    SessionProcessor.getInstance().finishSession(true);
                    return true;
                }
                if (errorStateInfo.longMsg != null) {
                    String po = "Anr begin...";
                    CLog.i(po);
                    String anrID = StringUtil.getUniqueID();

                    String logcat = errorStateInfo.longMsg;
                    CLog.e("ANR longMsg : \n" + logcat);
                    CLog.e("ANR shortMsg : " + errorStateInfo.shortMsg);
                    Thread mUiThread = Looper.getMainLooper().getThread();
                    String mMainMcThread = CWUtil.printStackTrace(mUiThread
                            .getStackTrace());
                    CLog.e("UI Thread StackTrace : \n" + mMainMcThread);

                    // Newlines become the separator before quotes are escaped, so the stored
                    // logcat reads as a single line.
                    logcat = logcat.replace("\n", LINE);
                    logcat = replaceString(logcat);
                    String sAllThread = getAllThreadInfo();

                    sAllThread = replaceString(sAllThread);

                    String anrRead = errorStateInfo.shortMsg;
                    String uIThreadTrace = getUIThreadTrace();
                    // The thread description becomes the short message, the separator, then the
                    // main-thread trace, and anrInfo depends on this layout.
                    anrRead += LINE + replaceString(uIThreadTrace);
                    String anrTrace = "";

                    anrInfo(anrID, logcat, sAllThread, anrRead, anrTrace);

                    return true;
                } else {
                    CLog.e("ANR longMsg is null.");
                }


            }
        }

        return false;
    }

    public void anrInfo(String anrID, String anrLogcat, String allThread, String shortDesc, String anr_trace) {

        long curTime = IxnodorTimer.getIxnodorTimeMilli();
        MAnrBean mAnrBean = new MAnrBean();
        mAnrBean.setAnrID(anrID);
        mAnrBean.setSubmitTimeMilli(curTime);
        mAnrBean.setMem_free(DeviceUtil.getAvailableMemSize());
        mAnrBean.setCpu_used(CpuMemMonitor.getCpuUsedPercent());
        // A limit of 3 gives at most three parts: the short message, the first main-thread frame
        // line, and the remaining trace.
        String[] arr = shortDesc.split(LINE, 3);
        // A first part over 96 characters is cut to 80 plus "...": a 100-character message becomes
        // 83 characters, and a 90-character one stays whole.
        String desc = arr[0].length() > 96 ? arr[0].substring(0, 80) + "..." : arr[0];
        // The short description ends up as the possibly cut message, then the first trace frame,
        // each followed by the separator.
        desc = desc + LINE + arr[1] + LINE;
        mAnrBean.setShortDesc(desc);
        mAnrBean.setAnrType("");
        mAnrBean.setAnrLogcat(anrLogcat);
        mAnrBean.setAllThread(allThread);
        mAnrBean.setAnrThread(shortDesc);
        mAnrBean.setAnrTrace(anr_trace);
        mAnrBean.setSn(Build.SERIAL);
        mAnrBean.setRom(Build.VERSION.INCREMENTAL);
        String web_url = H5Util.web_url.equals("") ? "" : H5Util.web_url;
        mAnrBean.setWeb_url(web_url);
        mAnrBean.setEvent_id(ViewManager.getCurrEventId());
        mAnrBean.setView_id(ViewManager.getCurrViewId());
        mAnrBean.setTarget_name(ViewManager.getCurrViewName());
        DataManager.insertToSqlite(mAnrBean);

        // The session is closed only after the record has been handed to storage.
        SessionProcessor.getInstance().finishSession(true);
    }

    /**
     * Builds one block per thread with a non-empty stack: "&&name:<br>" and then "  at frame<br>"
     * for each frame whose text isn't blank. It returns an empty string when there is no map.
     */
    public String getAllThreadInfo() {
        Map<Thread, StackTraceElement[]> mThreadMap = Thread.getAllStackTraces();
        if (mThreadMap == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : mThreadMap.entrySet()) {

            if (entry.getValue() == null || entry.getValue().length == 0)
                continue;

            sb.append(START_PRE + entry.getKey().getName() + ":" + LINE);
            for (StackTraceElement st : entry.getValue()) {
                if (st.toString().trim().equals(""))
                    continue;

                sb.append("  at " + st.toString());

                sb.append(LINE);
            }

        }

        return sb.toString();
    }

    /**
     * Returns the first NOT_RESPONDING entry from any process, or null when the list is null or
     * has none; getAnrInfo checks the pid afterwards.
     */
    public ActivityManager.ProcessErrorStateInfo getProcessErrorStateInfo() {
        List<ActivityManager.ProcessErrorStateInfo> procList = mActivityManager
                .getProcessesInErrorState();
        if (procList == null)
            return null;

        ActivityManager.ProcessErrorStateInfo errorStateInfo = null;

        for (ActivityManager.ProcessErrorStateInfo item : procList) {
            if (item.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                errorStateInfo = item;
                return errorStateInfo;
            }
        }
        return null;
    }

    /**
     * Skips leading frames whose text starts with "java." and adds the first other frame with an
     * "at " prefix. Every later frame is added with "  at ", whatever its package. For frames
     * java.lang.Object.wait, android.os.MessageQueue.next, java.x, the result is "at
     * android.os.MessageQueue.next<br>  at java.x<br>". Any exception gives an empty string.
     */
    public String getUIThreadTrace() {
        try {
            StackTraceElement[] trace = Looper.getMainLooper().getThread().getStackTrace();
            StringBuffer sb1 = new StringBuffer();
            boolean page = false;
            for (int i = 0; i < trace.length; i++) {

                if (!page) {
                    if (!trace[i].toString().startsWith("java.")) {
                        sb1.append("at ");
                        sb1.append(trace[i].toString());
                        sb1.append(LINE);
                        page = true;

                    }
                } else {
                    sb1.append("  at ");
                    sb1.append(trace[i].toString());
                    sb1.append(LINE);

                }

            }
            return sb1.toString();
        } catch (Exception e) {
            CLog.e("Exception = ", e, new Object[0]);
            return "";
        }
    }

    public void start() {
        anrWatchDog
                .setIgnoreDebugger(true)
                .setANRListener(new ANRWatchDog.ANRListener() {
                    @Override
                    public void onAppNotResponding(ANRError error) {
                        try {
                            // This variant only logs the stack of the error's cause; a failure
                            // such as a null cause is caught and logged.
                            CLog.e("block cause: " + Arrays.toString(error.getCause().getStackTrace()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            CLog.e("onAppNotResponding exception : " + e.toString());
                        }

                    }

                    /**
                     * Process the dog bite
                     * @param isAnr
                     * @param lagTime
                     * @param error
                     */
                    @Override
                    public void onAppNotResponding(boolean isAnr, int lagTime, ANRError error) {
                        try {
                            if (isAnr) {
                                CLog.i("found anr, start to process!");
                                CLog.i("block type = [%s] \nblock cost = [%s]ms", "anr", Integer.valueOf(lagTime));
                            } else {
                                CLog.i("found block, start to process!");
                                CLog.i("block type = [%s]\nblock cost = [%s]ms", "block", Integer.valueOf(lagTime));
                            }
                            // Only ANRs, not shorter blocks, start collection, and only once per
                            // process id.
                            if (isAnr && processid != android.os.Process.myPid()) {
                                processid = android.os.Process.myPid();
                                // Polling runs on its own thread, so the watchdog callback returns
                                // without waiting through up to 90 seconds of retries.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        long b = System.currentTimeMillis();
                                        long t = System.currentTimeMillis();
                                        boolean key = getAnrInfo();
                                        // Poll for the ANR error state for up to 90 seconds
                                        while (!key && (t - b) <= 90000L) {
                                            try {
                                                // Checks are 500 ms apart, giving about 180 retries
                                                // within the window; an interrupt is swallowed, and
                                                // polling goes on.
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                            }
                                            t = System.currentTimeMillis();
                                            CLog.i("ANR Waiting!");
                                            key = getAnrInfo();
                                        }

                                    }
                                }).start();
                            }
                        } catch (Exception e) {
                            CLog.e("Exception = ", e, new Object[0]);
                        }

                    }
                });
        anrWatchDog.start();
    }
}
