/*
 * Holds one view record as a flat set of text and numeric fields that callers fill through
 * setters, then renders it as brace-delimited key/value text through helpers inherited from
 * BaseBean. The record is stamped with the agent clock when it is built. correctTime can later
 * shift its three absolute times by a common offset. toString takes the current session from
 * SessionProcessor for any record that was never given a session id.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;

public class MViewBean extends BaseBean {
    /**
     * Key handed out by getBeanProName for these records; the ajax bean uses its own key.
     */
    public static final String jsonPropName = "view_infos";
    private String page_name;
    private String class_name;
    private String method_name;
    /**
     * Creation time in milliseconds from the agent timer unless overwritten; getEffectiveTime
     * reports it and correctTime shifts it.
     */
    private long timestamp;
    private String view_class;
    private String extra_info;
    private String previous_class;
    private String view_event;
    private String target_name;
    private String event_tag;
    /**
     * Kept as given: correctTime leaves it alone, since shifting both ends of an interval does not
     * change its length.
     */
    private long duration;
    /**
     * Null, not empty, means no session was assigned, and toString then substitutes the
     * processor's current session id.
     */
    private String session_id;
    private String pre_view_id;
    private String view_id;
    private String event_id;
    private int view_type;
    private long start_time;
    private long end_time;

    /**
     * Text fields start empty rather than null, so an untouched record serializes blank values;
     * session_id alone stays null so that the session fallback applies.
     */
    public MViewBean() {
        this.page_name = "";
        this.class_name = "";
        this.method_name = "";

        this.timestamp = IxnodorTimer.getIxnodorTimeMilli();
        this.view_class = "";
        this.extra_info = "";
        this.previous_class = "";

        this.view_event = "";
        this.target_name = "";
        this.event_tag = "";
        this.duration = 0L;

        this.session_id = null;
        this.pre_view_id = "";
        this.view_id = "";
        this.event_id = "";
        this.view_type = 0;

        this.start_time = 0L;
        this.end_time = 0L;
    }

    public String getClass_name() {
        return class_name;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_tag() {
        return event_tag;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getMethod_name() {
        return method_name;
    }

    public String getPage_name() {
        return page_name;
    }

    public String getPre_view_id() {
        return pre_view_id;
    }

    public String getPrevious_class() {
        return previous_class;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTarget_name() {
        return target_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getView_class() {
        return view_class;
    }

    public String getView_event() {
        return view_event;
    }

    public String getView_id() {
        return view_id;
    }

    public int getView_type() {
        return view_type;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setMethod_name(String method_name) {
        this.method_name = method_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public void setPre_view_id(String pre_view_id) {
        this.pre_view_id = pre_view_id;
    }

    public void setPrevious_class(String previous_class) {
        this.previous_class = previous_class;
    }

    /**
     * An empty string counts as set, because only null triggers the fallback in toString.
     */
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setView_class(String view_class) {
        this.view_class = view_class;
    }

    public void setView_event(String view_event) {
        this.view_event = view_event;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    /**
     * When needCorrect is true, subtracts adjustTime from timestamp, start_time and end_time
     * alike: timestamp 10000 with adjustTime 300 becomes 9700. Each call subtracts again. A start
     * or end time still at its default 0 becomes -300.
     */
    @Override
    public void correctTime(boolean needCorrect, long adjustTime){
        if(!needCorrect) return;

        this.timestamp -= adjustTime;
        this.start_time -= adjustTime;
        this.end_time -= adjustTime;
    }

    @Override
    public String toString() {
        // Writes the fields in a fixed key order; class_name and method_name have accessors but
        // are not written.
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append(parseToStringAndMark("page_name", this.page_name));
        builder.append(parseToStringAndMark("view_class", this.view_class));
        // Resolved when the text is built, so a record without its own id gets the session current
        // at that moment, not at creation.
        if (session_id != null) {
            builder.append(parseToStringAndMark("ses_id", this.session_id));
        } else {
            builder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }
        builder.append(parseToStringAndMark("extra_info", this.extra_info));
        builder.append(parseToStringAndMark("view_event", this.view_event));

        // Key names differ from field names here: previous_class goes out as pre_cn, like
        // session_id as ses_id above.
        builder.append(parseToStringAndMark("pre_cn", this.previous_class));
        builder.append(parseToStringAndMark("target_name", this.target_name));
        builder.append(parseToStringAndMark("event_tag", this.event_tag));
        builder.append(parseToStringAndMark("duration", this.duration));

        builder.append(parseToStringAndMark("pre_view_id", this.pre_view_id));
        builder.append(parseToStringAndMark("view_id", this.view_id));
        builder.append(parseToStringAndMark("event_id", this.event_id));
        builder.append(parseToStringAndMark("view_type", this.view_type));

        builder.append(parseToStringAndMark("timestamp", this.timestamp));
        builder.append(parseToStringAndMark("start_time", this.start_time));
        // Final entry, and the only one written with parseToString instead of
        // parseToStringAndMark.
        builder.append(parseToString("end_time", this.end_time));

        builder.append("}");
        return builder.toString();
    }

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    /**
     * Fixed type code for this bean, distinct from the 3 returned by the ajax bean.
     */
    @Override
    public int getCollectType() {
        return 6;
    }

    @Override
    public String getLogMark() {
        return "View Data";
    }
}
