/*
 * Carries one interaction event, stamped with its creation time, and serializes it to a
 * brace-wrapped key/value string in toString. The event is described by its type, target, sender,
 * action, superview, link, tag and id fields. Setting the target also updates ViewManager's event
 * view name, so the bean both records the target and publishes it to shared state. Because
 * session_id starts null, toString normally takes the session id from SessionProcessor at the
 * moment of serialization; setting a value pins it. correctTime shifts the single timestamp, which
 * getEffectiveTime also returns.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.JsonSpread;

public class MEventBean extends BaseBean {

    public final static String jsonPropName = "event_infos";
    /**
     * Taken from IxnodorTimer at construction, so a bean built late records the late time unless
     * setTimestamp replaces it.
     */
    private long timestamp = IxnodorTimer.getIxnodorTimeMilli();
    private String event_type = "";
    private String target_name = "";
    private String sender_name = "";
    private String action_name = "";
    private String action_title = "";
    private String superview_name = "";
    private String extra_info = "";
    private String event_tag = "";
    private String link_url = "";
    /**
     * Null by default, unlike the other strings, so the ses_id fallback in toString is the normal
     * path.
     */
    private String session_id = null;
    private String event_id = "";
    private String view_id = "";
    private String page_id = "";
    private String web_url = "";


    public String getAction_name() {
        return action_name;
    }

    public String getAction_title() {
        return action_title;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_tag() {
        return event_tag;
    }

    public String getEvent_type() {
        return event_type;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getSuperview_name() {
        return superview_name;
    }

    public String getTarget_name() {
        return target_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getView_id() {
        return view_id;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSuperview_name(String superview_name) {
        this.superview_name = superview_name;
    }

    /**
     * Besides storing the name, this pushes it to ViewManager.setEventViewName. Calling it on a
     * bean that is never sent still changes the shared view name, and a null argument is forwarded
     * as is.
     */
    public void setTarget_name(String target_name) {
        this.target_name = target_name;
        ViewManager.setEventViewName(target_name);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }


    @Override
    public String toString() {
        StringBuilder sp = new StringBuilder();
        // Keys match field names except session_id, which is written as ses_id. All pairs except
        // the last use parseToStringAndMark; web_url, the final pair, uses parseToString before
        // the closing brace.
        sp.append("{")
                .append(parseToStringAndMark("timestamp",timestamp))
                .append(parseToStringAndMark("event_type", event_type))
                .append(parseToStringAndMark("target_name", target_name));

        if (session_id != null) {
            sp.append(parseToStringAndMark("ses_id", session_id));
        } else {
            sp.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        sp.append(parseToStringAndMark("sender_name", sender_name))
                .append(parseToStringAndMark("action_name", action_name))
                .append(parseToStringAndMark("action_title", action_title))
                .append(parseToStringAndMark("superview_name", superview_name))
                .append(parseToStringAndMark("extra_info", extra_info))
                .append(parseToStringAndMark("link_url", link_url))
                .append(parseToStringAndMark("event_tag", event_tag))
                .append(parseToStringAndMark("event_id", event_id))
                .append(parseToStringAndMark("view_id", view_id))
                .append(parseToStringAndMark("page_id", page_id))
                .append(parseToString("web_url", web_url == null ? "":JsonSpread.escape(web_url))).append("}");
        return sp.toString();
    }

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    @Override
    public int getCollectType() {
        // Each bean type returns its own fixed code here: this one reports 7, while the exception
        // bean reports 0 and the fragment bean 6.
        return 7;
    }

    @Override
    public String getLogMark() {
        return "Event Data";
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    @Override
    public void correctTime(boolean result, long jetOffset) {
        // Subtracts jetOffset only when result is true: a timestamp of 5,000 with an offset of 120
        // becomes 4,880, and with result false it stays 5,000.
        if (result) {
            this.timestamp -= jetOffset;
        }
    }
}
