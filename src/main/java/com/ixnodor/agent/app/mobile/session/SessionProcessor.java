/*
 * Tracks app sessions from activity lifecycle callbacks. A session opens through sessionInit,
 * which writes a start record, on the first onCreate or on an onStart when no session is active
 * and no activity state is held. addActivityEvent keeps the latest onStart or onStop for each
 * event_id in states, and once every stored entry is at onStop, finishSession writes an end record
 * and reset clears state so the next onStart opens a new session. The singleton, the static isInit
 * flag and states are shared by all callers.
 */
package com.ixnodor.agent.app.mobile.session;

import com.ixnodor.agent.app.data.DataManager;
import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.app.AppProcessor;
import com.ixnodor.agent.app.mobile.bean.MSessionBean;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionProcessor {

    /**
     * True from sessionInit until reset; it gates both sessionInit and finishSession, so neither
     * repeats for the same session.
     */
    public static boolean isInit = false;
    private static final int FOREGROUND = 1;
    private static final int BACKGROUND = 0;

    private long startedMilli = 0;

    private static final int STARTUP_START = 1;
    private static final int STARTUP_RESTART = 0;

    /**
     * Stays STARTUP_START for the first session of the process; reset switches it to
     * STARTUP_RESTART, so every later session is marked as a restart.
     */
    private int isStartup = STARTUP_START;

    /**
     * reset sets BACKGROUND, and addActivityEvent sets FOREGROUND again when it opens a session.
     */
    private int foreground = FOREGROUND;
    /**
     * Keyed by event_id; each value holds the last onStart or onStop seen for that id.
     */
    private Map<String, MAct> states = new HashMap<>();
    /**
     * reset leaves this unchanged, so getSessionId keeps returning the finished session's id until
     * the next sessionInit replaces it.
     */
    private String session_id = "";

    private static volatile SessionProcessor instance = null;
    private static Object lock = new Object();

    /**
     * Double-checked locking on the volatile field; the first call runs the constructor, which
     * opens the first session.
     */
    public static SessionProcessor getInstance() {
        if(instance == null){
            synchronized(SessionProcessor.class){
                if(instance == null){
                    instance = new SessionProcessor();
                }
            }
        }
        return instance;
    }

    private void reset() {
        synchronized (states) {
            states.clear();
        }
        isInit = false;
        startedMilli = 0;
        isStartup = STARTUP_RESTART;
        foreground = BACKGROUND;
    }

    /**
     * Opening the session here makes the first start record carry STARTUP_START.
     */
    private SessionProcessor() {
        this.sessionInit();
    }

    public void addActivityEvent(String event_id, String methodName) {
        long currTime = System.currentTimeMillis();

        boolean isInsert = false;

        // An onStart opens a session only when states is empty and none is active, which is the
        // case after reset, such as on a return from background.
        if(methodName.equals("onStart")){
            isInsert = true;
            if( states.size() == 0  && !isInit ){
               sessionInit();
               AppProcessor.activityStartReStart(methodName);
               foreground = FOREGROUND;
            }
        }else if(methodName.equals("onStop")){
            isInsert = true;
        }else if(methodName.equals("onCreate")){
            if( !isInit ){
                sessionInit();
                AppProcessor.activityStartReStart(methodName);
                foreground = FOREGROUND;
            }
        }

        if (isInsert) {
            MAct act = states.get(event_id);
            if (act == null) {
                synchronized (lock) {
                    act = new MAct();
                    act.methodName = methodName;
                    states.put(event_id, act);
                }
            } else {
                act.methodName = methodName;
                states.put(event_id, act);
            }
            // Runs after each stored event, so the onStop that leaves no entry at onStart ends the
            // session at once.
            checkSessionFinished(methodName);
        }
    }

    /**
     * For example, with A at onStop and B at onStart, the check fails; when B then reports onStop,
     * every entry is at onStop and the session finishes.
     */
    public void checkSessionFinished(String methodName) {
        if(methodName.equals("onStop")) {
            boolean canFinish = true;
            // An empty map leaves canFinish true, so finishing then depends only on isInit.
            if(!states.isEmpty()){
                for (Map.Entry<String, MAct> entry : states.entrySet()) {
                    if (!entry.getValue().methodName.equals("onStop")) {
                        canFinish = false;
                        break;
                    }
                }
            }
            if( canFinish ){
                finishSession(false);
            }
        }
    }

    /**
     * Returns early when no session is active, so repeated onStop calls after a finish write no
     * extra end records; insertSqlite chooses DataManager.insertToSqlite over DataManager.insert.
     */
    public void finishSession(boolean insertSqlite) {
        if(!isInit){
            return;
        }

        ViewManager.resetView();

        MSessionBean mSessionBean = new MSessionBean();
        mSessionBean.setSession_id(getSessionId());
        mSessionBean.setIs_setup(isStartup);
        // The end record carries start 0; the real start is in the start record that shares this
        // session id.
        mSessionBean.setStartMilli(0);
        mSessionBean.setEndMilli(IxnodorTimer.getIxnodorTimeMilli());
        // If the clock reads behind the start, for example end 5000 against start 5200, the
        // duration of -200 becomes 0 and the end is set to 5200.
        mSessionBean.setDuration(mSessionBean.getEndMilli() - startedMilli);
        if(mSessionBean.getDuration() <= 0){
            mSessionBean.setDuration(0);
            mSessionBean.setEndMilli(startedMilli);
        }

        if(insertSqlite){
            DataManager.insertToSqlite(mSessionBean);
        }else{
            DataManager.insert(mSessionBean);
        }

        // reset runs only after the record is built, so the record keeps this session's isStartup
        // before it becomes STARTUP_RESTART.
        reset();
    }

    //获取进出前后台 0：进后台 1：进前台
    public int getForeground() {
        return foreground;
    }

    public String getSessionId() {
        // An empty id is filled with a new unique id and kept, so later calls return the same
        // value.
        if( session_id.isEmpty() ){
            session_id = StringUtil.getUniqueID();
        }
        return session_id;
    }

    public long getSessionStartTime() {
        // After reset startedMilli is 0, so between sessions this returns the current time.
        return startedMilli > 0? startedMilli : IxnodorTimer.getIxnodorTimeMilli();
    }

    public int getSessionStartup() {
        return isStartup;
    }

    /**
     * Returns the live map, so callers see and can change the state used to finish sessions.
     */
    public Map<String, MAct> getStates(){
        return states;
    }

    //session初始化
    public void sessionInit(){
        // A call during an active session keeps its id and start time and writes nothing.
        if( isInit ){
            return;
        }
        CLog.i("session init.");
        session_id = StringUtil.getUniqueID();
        startedMilli = IxnodorTimer.getIxnodorTimeMilli();
        isInit = true;

        MSessionBean bean = new MSessionBean();
        bean.setIs_setup(isStartup);
        bean.setSession_id(session_id);
        bean.setStartMilli(startedMilli);
        // A start record has end 0 and duration 0; the end record written by finishSession
        // supplies both.
        bean.setEndMilli(0);
        bean.setDuration(0);
        DataManager.insert(bean);
    }

    static class MAct {
        String methodName;
        long startTimeMilli;
    }
}
