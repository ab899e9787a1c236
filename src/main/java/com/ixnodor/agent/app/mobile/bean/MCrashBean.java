/*
 * Models one crash record, either a Java or a native crash as set by crash_type, with code
 * location, stack text, device load, session and page context. Two serializers build JSON text by
 * hand. toString reads the current page and event names from ViewManager at call time.
 * toResetString uses the stored fields and leaves out the session timing and app version keys.
 * correctTime shifts only collect_time, which starts as the Ixnodor timer value taken at
 * construction.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.DeviceUtil;
import com.ixnodor.agent.app.util.JsonSpread;

public class MCrashBean extends BaseBean {

    /**
     * Returned by getBeanProName and matched in MBasicBean.addList. That method routes records
     * with this name into the list it writes out under the same key, and takes the record's
     * crash_app_version as the batch version.
     */
    public static final String jsonPropName = "crash_infos";

    private String package_name = ""; // 包名

    private String class_name = "";//出错的类的名称 android

    private String method_name = "";//出错方法的名称 android

    private String lineNum = "";// 出错行 android

    private String crash_app_version = "";// 崩溃时的app版本

    private int crash_type = 1;//崩溃类型，1表示java崩溃；2:表示Native的崩溃

    private int is_thread_break = 1;//是否线程崩溃 android

    /**
     * Set when the object is built, so collect_time is taken from the Ixnodor timer at
     * construction, not at upload.
     */
    private long collect_time = IxnodorTimer.getIxnodorTimeMilli();//上传当前时间毫秒值 android

    /**
     * Stays 0 until setTimestamp runs; getEffectiveTime returns it, so an unset record reports
     * effective time 0.
     */
    private long timestamp = 0;// Crash崩溃发生的时间 android

    private String cpu_arch = "";//Cpu架构

    private long mem_free = 0;// 内存空闲

    private int cpu_used = 0;// cpu使用率

    private String track_details = "";// 崩溃堆栈详情

    private String crash_name = "";// Native crash 信息摘要

    private String native_track = "";// C的堆栈

    private String screenshot = "";//截屏图片key值 Android/iOS

    private int is_launch = 0;//启动崩溃标识 0 非启动崩溃 1 启动崩溃 Android/iOS

    private int session_setup = 0;// 是否首次建立 android

    private long session_start = 0;// 会话开始发生时间 android

    private long session_end = 0;// 会话结束发生时间 android

    /**
     * Starts as an empty string, so the SessionProcessor fallback in the serializers runs only
     * after setSession_id(null).
     */
    private String session_id = "";// sessionId

    private int is_foreground = 1;// 是否处于前台 1,处于 0,后台

    private String target_name = "";// 当前页面名称 android

    private String event_tag = "";//事件类型 android

    private String event_id = "";//事件ID android

    private String view_id = "";//页面ID android

    private String event_target_name = ""; // 事件来源界面 android

    private String web_url = "";//网页地址 iOS

    private String start_id = "";//启动ID iOS

    /**
     * Only collect_time moves; timestamp and the session times are left as set. For example,
     * collect_time 1000500 with offset 500 becomes 1000000. Each call subtracts again, so a record
     * should be corrected once.
     */
    public void correctTime(boolean isSyncTime, long timeOffset) {
        if (isSyncTime) {
            this.collect_time -= timeOffset;
        }
    }

    public String getClass_name() {
        return class_name;
    }

    public long getCollect_time() {
        return collect_time;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    public int getCpu_used() {
        return cpu_used;
    }

    public String getCrash_app_version() {
        return crash_app_version;
    }

    public String getCrash_name() {
        return crash_name;
    }

    public int getCrash_type() {
        return crash_type;
    }

    /**
     * Reports when the crash happened rather than collect_time, which records when the object was
     * built.
     */
    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_tag() {
        return event_tag;
    }

    public String getEvent_target_name() {
        return event_target_name;
    }

    public int getIs_foreground() {
        return is_foreground;
    }

    public int getIs_launch() {
        return is_launch;
    }

    public int getIs_thread_break() {
        return is_thread_break;
    }

    public String getLineNum() {
        return lineNum;
    }

    /**
     * Chooses the label from crash_type: 1 gives the Java label, 2 the NDK label, and any other
     * value, such as 3, gives the generic "Crash Data".
     */
    @Override
    public String getLogMark() {
        if (crash_type == 1) {
            return "Java Crash Data";
        } else if (crash_type == 2) {
            return "NDK Crash Data";
        } else {
            return "Crash Data";
        }
    }

    public long getMem_free() {
        return mem_free;
    }

    public String getMethod_name() {
        return method_name;
    }

    public String getNative_track() {
        return native_track;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public long getSession_end() {
        return session_end;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getSession_setup() {
        return session_setup;
    }

    public long getSession_start() {
        return session_start;
    }

    public String getStart_id() {
        return start_id;
    }

    public String getTarget_name() {
        return target_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrack_details() {
        return track_details;
    }

    public String getView_id() {
        return view_id;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Replaces the construction-time value; a later correctTime with sync on still subtracts its
     * offset from the value set here.
     */
    public void setCollect_time(long collect_time) {
        this.collect_time = collect_time;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setCpu_used(int cpu_used) {
        this.cpu_used = cpu_used;
    }

    public void setCrash_app_version(String crash_app_version) {
        this.crash_app_version = crash_app_version;
    }

    public void setCrash_name(String crash_name) {
        this.crash_name = crash_name;
    }

    public void setCrash_type(int crash_type) {
        this.crash_type = crash_type;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public void setEvent_target_name(String event_target_name) {
        this.event_target_name = event_target_name;
    }

    public void setIs_foreground(int is_foreground) {
        this.is_foreground = is_foreground;
    }

    public void setIs_launch(int is_launch) {
        this.is_launch = is_launch;
    }

    public void setIs_thread_break(int is_thread_break) {
        this.is_thread_break = is_thread_break;
    }

    public void setLineNum(String lineNum) {
        this.lineNum = lineNum;
    }

    public void setMem_free(long mem_free) {
        this.mem_free = mem_free;
    }

    public void setMethod_name(String method_name) {
        this.method_name = method_name;
    }

    public void setNative_track(String native_track) {
        this.native_track = native_track;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setSession_end(long session_end) {
        this.session_end = session_end;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSession_setup(int session_setup) {
        this.session_setup = session_setup;
    }

    public void setSession_start(long session_start) {
        this.session_start = session_start;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrack_details(String track_details) {
        this.track_details = track_details;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Unlike toString, leaves out s_set, s_st, s_et and crash_app_version. It writes target_name,
     * event_tag and event_target_name from the stored fields, so their setters do affect this
     * output.
     */
    public String toResetString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(parseToStringAndMark("class_name", class_name));
        builder.append(parseToStringAndMark("method_name", method_name));
        builder.append(parseToStringAndMark("lineNum", lineNum));
        // A null session_id is replaced by the session SessionProcessor reports at serialization
        // time, not at crash time.
        if (session_id != null) {
            builder.append(parseToStringAndMark("ses_id", session_id));
        } else {
            builder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        // cpu_arch is read from DeviceUtil.getCpuArch() when this runs, not from the cpu_arch
        // field. native_track, track_details, crash_name and web_url pass through
        // JsonSpread.escape, with null becoming an empty string. Other strings are passed to the
        // helpers as stored.
        builder.append(parseToStringAndMark("crash_type", Integer.valueOf(crash_type)))
                .append(parseToStringAndMark("cpu_arch", DeviceUtil.getCpuArch()))
                .append(parseToStringAndMark("mem_free", Long.valueOf(mem_free)))
                .append(parseToStringAndMark("cpu_used", Integer.valueOf(cpu_used)))
                .append(parseToStringAndMark("native_track", native_track == null ? "" : JsonSpread.escape(native_track)))
                .append(parseToStringAndMark("track_details", track_details == null ? "" : JsonSpread.escape(track_details)))
                .append(parseToStringAndMark("target_name", target_name))
                .append(parseToStringAndMark("event_tag", event_tag))
                .append(parseToStringAndMark("crash_name", crash_name == null ? "" : JsonSpread.escape(crash_name)))
                .append(parseToStringAndMark("screenshot", screenshot))
                .append(parseToStringAndMark("is_thread_break", Integer.valueOf(is_thread_break)))
                .append(parseToStringAndMark("timestamp", Long.valueOf(timestamp)))
                .append(parseToStringAndMark("collect_time", Long.valueOf(collect_time)))
                .append(parseToStringAndMark("event_id", event_id))
                .append(parseToStringAndMark("view_id", view_id))
                .append(parseToStringAndMark("event_target_name", event_target_name))
                .append(parseToStringAndMark("is_foreground", Integer.valueOf(is_foreground)))
                .append(parseToStringAndMark("is_launch", Integer.valueOf(is_launch)))
                .append(parseToStringAndMark("web_url", web_url != null ? JsonSpread.escape(web_url) : ""))
                .append(parseToStringAndMark("start_id", start_id))
                .append(parseToString("package_name", package_name))
                .append("}");
        return builder.toString();
    }

    /**
     * Adds session setup, start and end under the short keys s_set, s_st and s_et, plus
     * crash_app_version. target_name, event_tag and event_target_name come from ViewManager at
     * call time, so setting those three fields has no effect on this output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(parseToStringAndMark("class_name", class_name));
        builder.append(parseToStringAndMark("method_name", method_name));
        builder.append(parseToStringAndMark("lineNum", lineNum));
        // Same null fallback for ses_id as in toResetString.
        if (session_id != null) {
            builder.append(parseToStringAndMark("ses_id", session_id));
        } else {
            builder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        builder.append(parseToStringAndMark("s_set", Integer.valueOf(session_setup)))
                .append(parseToStringAndMark("s_st", Long.valueOf(session_start)))
                .append(parseToStringAndMark("s_et", Long.valueOf(session_end)))
                .append(parseToStringAndMark("crash_type", Integer.valueOf(crash_type)))
                .append(parseToStringAndMark("crash_app_version", crash_app_version))
                .append(parseToStringAndMark("cpu_arch", DeviceUtil.getCpuArch()))
                .append(parseToStringAndMark("mem_free", Long.valueOf(mem_free)))
                .append(parseToStringAndMark("cpu_used", Integer.valueOf(cpu_used)))
                .append(parseToStringAndMark("native_track", native_track == null ? "" : JsonSpread.escape(native_track)))
                .append(parseToStringAndMark("track_details", track_details == null ? "" : JsonSpread.escape(track_details)))
                .append(parseToStringAndMark("target_name", ViewManager.getCurrViewName()))
                .append(parseToStringAndMark("event_tag", ViewManager.getCurrEventName()))
                .append(parseToStringAndMark("crash_name", crash_name == null ? "" : JsonSpread.escape(crash_name)))
                .append(parseToStringAndMark("screenshot", screenshot))
                .append(parseToStringAndMark("is_thread_break", Integer.valueOf(is_thread_break)))
                .append(parseToStringAndMark("timestamp", Long.valueOf(timestamp)))
                .append(parseToStringAndMark("collect_time", Long.valueOf(collect_time)))
                .append(parseToStringAndMark("event_id", event_id))
                .append(parseToStringAndMark("view_id", view_id))
                .append(parseToStringAndMark("event_target_name", ViewManager.getEventViewName()))
                .append(parseToStringAndMark("is_foreground", Integer.valueOf(is_foreground)))
                .append(parseToStringAndMark("is_launch", Integer.valueOf(is_launch)))
                .append(parseToStringAndMark("web_url", web_url != null ? JsonSpread.escape(web_url) : ""))
                .append(parseToStringAndMark("start_id", start_id))
                .append(parseToString("package_name", package_name))
                .append("}");
        return builder.toString();
    }

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    /**
     * Returns 1, where MBasicBean and MConfigRequestBean return 0.
     */
    @Override
    public int getCollectType() {
        return 1;
    }
}
