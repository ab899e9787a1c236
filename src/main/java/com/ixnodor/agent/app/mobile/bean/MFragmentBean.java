/*
 * Records one fragment step with a creation timestamp and renders it as a brace-wrapped key/value
 * string. The step is described by its page, view class, view event, previous class and duration.
 * Like the exception and event beans, toString pulls the current view and event names from
 * ViewManager. While session_id is null, it takes the session id from SessionProcessor, so the
 * output reflects shared state at the moment it is built. correctTime shifts only timestamp.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;

public class MFragmentBean extends BaseBean {

    public final static String jsonPropName = "nest_fragment_tracking";
    private String page_name = "";
    private String class_name = "";
    private String method_name = "";
    private long timestamp = IxnodorTimer.getIxnodorTimeMilli();
    private String view_class = "";
    private String extra_info = "";
    private String view_event = "";
    /**
     * Stays 0 unless setDuration is called; correctTime does not adjust it.
     */
    private long duration = 0;
    private String previous_class = "";
    /**
     * Null by default, so ses_id is filled from SessionProcessor unless a value is set.
     */
    private String session_id = null;

    public String getClass_name() {
        return class_name;
    }

    public long getDuration() {
        return duration;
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

    public String getPrevious_class() {
        return previous_class;
    }

    public String getSession_id() {
        return session_id;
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

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public void setPrevious_class(String previous_class) {
        this.previous_class = previous_class;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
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

    @Override
    public String toString() {
        StringBuilder sp = new StringBuilder();
        // Output order differs from declaration order. previous_class is written under the key
        // pre_cn, and target_name and event_tag are read from ViewManager rather than stored here.
        sp.append("{")
                .append(parseToStringAndMark("page_name", page_name))
                .append(parseToStringAndMark("view_class", view_class));

        if (session_id != null) {
            sp.append(parseToStringAndMark("ses_id", session_id));
        } else {
            sp.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        sp.append(parseToStringAndMark("extra_info", extra_info))
                .append(parseToStringAndMark("view_event", view_event))
                .append(parseToStringAndMark("pre_cn", previous_class))
                .append(parseToStringAndMark("target_name", ViewManager.getCurrViewName()))
                .append(parseToStringAndMark("event_tag", ViewManager.getCurrEventName()))
                .append(parseToStringAndMark("duration", duration))
                .append(parseToString("timestamp", timestamp)).append("}");
        return sp.toString();
    }

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    @Override
    public int getCollectType() {
        return 6;
    }

    @Override
    public String getLogMark() {
        return "Fragment Data";
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    @Override
    public void correctTime(boolean result, long jetOffset) {
        // With result true, a timestamp of 1,000 and a jetOffset of 40 gives 960; nothing else in
        // the bean changes.
        if (result) {
            this.timestamp -= jetOffset;
        }
    }
}
