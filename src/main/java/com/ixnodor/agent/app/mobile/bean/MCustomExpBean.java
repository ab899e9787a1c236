/*
 * Holds one exception record and renders it as a brace-wrapped key/value string through toString.
 * The record carries the class, method, line, exception name, trace text, CPU architecture, free
 * memory, CPU use, session and package. Rendering reads shared state at call time: the current
 * view and event names come from ViewManager. When session_id is null, the session id comes from
 * SessionProcessor. The output therefore reflects when toString runs, not when the fields were
 * set. getEffectiveTime returns timestamp, and correctTime shifts both timestamp and collect_time,
 * so correction must come before serialization for the output to carry corrected times.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.JsonSpread;

public class MCustomExpBean extends BaseBean {

    public final static String jsonPropName = "nest_exp_cus";
    private String class_name = "";
    private String method_name = "";
    /**
     * Stamped from IxnodorTimer once, when the bean is constructed, so it records creation time
     * unless setCollect_time replaces it.
     */
    private long collect_time = IxnodorTimer.getIxnodorTimeMilli();
    private String cpu_arch = "";
    private String track_details = "";
    private String exception_name = "";
    private String lineNum = "";
    private long timestamp = 0;//effectiveTime

    private long mem_free = 0;
    private int cpu_used = 0;

    /**
     * Starts as an empty string, not null, so toString writes an empty ses_id unless a caller
     * explicitly sets null to get the SessionProcessor fallback.
     */
    private String session_id = "";
    private String package_name = "";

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

    public String getException_name() {
        return exception_name;
    }

    public String getLineNum() {
        return lineNum;
    }

    public long getMem_free() {
        return mem_free;
    }

    public String getMethod_name() {
        return method_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrack_details() {
        return track_details;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setCollect_time(long collect_time) {
        this.collect_time = collect_time;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setCpu_used(int cpu_used) {
        this.cpu_used = cpu_used;
    }

    public void setException_name(String exception_name) {
        this.exception_name = exception_name;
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

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrack_details(String track_details) {
        this.track_details = track_details;
    }

    @Override
    public String toString() {
        StringBuilder sp = new StringBuilder();
        // Some keys differ from field names: session_id is written as ses_id, and target_name and
        // event_tag come from ViewManager rather than from this bean. Every pair except
        // package_name uses parseToStringAndMark, and the final pair uses parseToString before the
        // closing brace, so a new last key has to take over that call.
        sp.append("{")
                .append(parseToStringAndMark("class_name",class_name))
                .append(parseToStringAndMark("method_name", method_name))
                .append(parseToStringAndMark("lineNum", lineNum));

        if (session_id != null) {
            sp.append(parseToStringAndMark("ses_id", session_id));
        } else {
            sp.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        sp.append(parseToStringAndMark("cpu_arch", cpu_arch))
                .append(parseToStringAndMark("mem_free", mem_free))
                .append(parseToStringAndMark("cpu_used", cpu_used))
                .append(parseToStringAndMark("exception_name",exception_name == null ? "":JsonSpread.escape(exception_name)))
                .append(parseToStringAndMark("track_details", track_details != null ? JsonSpread.escape(track_details): ""))
                .append(parseToStringAndMark("target_name", ViewManager.getCurrViewName()))
                .append(parseToStringAndMark("event_tag", ViewManager.getCurrEventName()))
                .append(parseToStringAndMark("timestamp", timestamp))
                .append(parseToStringAndMark("collect_time", collect_time))
                .append(parseToString("package_name", package_name)).append("}");
        return sp.toString();
    }

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    @Override
    public int getCollectType() {
        return 0;
    }

    @Override
    public String getLogMark() {
        return "Crash Data";
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    @Override
    public void correctTime(boolean result, long jetOffset) {
        // Both times move only when result is true. For example, collect_time 10,000 with
        // jetOffset 250 becomes 9,750, and a negative offset moves both times later.
        if (result) {
            this.collect_time -= jetOffset;
            this.timestamp -= jetOffset;
        }
    }
}
