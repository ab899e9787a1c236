/*
 * Holds one ajax request seen inside a WebView as a flat record of address parts, response
 * details, sizes and a series of millisecond times. Callers fill it through setters, and toString
 * renders it as brace-delimited key/value text via helpers inherited from BaseBean. By default an
 * untouched record reads as an asynchronous ajax call from sender WebView, with response code 200
 * and error flag 0. correctTime shifts only timestamp. A null session id is replaced at
 * serialization time by the current session from SessionProcessor.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;

public class MWebViewAjaxBean extends BaseBean {
    /**
     * Key returned by getBeanProName, separate from the view bean's key.
     */
    public static final String jsonPropName = "ajax_infos";
    /**
     * request_id, sender_name, link_url, target_name, trace_id and req_url get their defaults only
     * here. The constructor sets the other fields, some of them again to the values they were
     * declared with.
     */
    private String request_id = "";
    private String sender_name = "WebView";
    private String link_url = "";
    private String target_name = "";

    /**
     * Starts at 0 and the constructor does not set it, so unlike the view bean this record has no
     * creation time until setTimestamp is called. getEffectiveTime reports this value.
     */
    private long timestamp = 0L;
    private String domain;
    private String port;
    private String uri;
    /**
     * This and the other callback, byte, request, response and XHR-step times below are stored
     * exactly as given, and correctTime never shifts them.
     */
    private long cb_start_time;
    private long cb_end_time;
    private String eve_type = "ajax";
    private long firstbyte_time;
    private long lastbyte_time;

    private long timeout = 0L;
    /**
     * Integer flag rather than boolean, written out as a number, while is_asyn below is written as
     * the text true or false.
     */
    private int is_err = 0;
    private boolean is_asyn;
    private String code_text;
    private int rep_code = 200;
    private long rep_size = 0L;
    private String req_method;
    private long req_size = 0L;
    private long req_time;
    private String req_url = "";
    private long res_time;
    private String trace_id = "";
    /**
     * Null means unassigned and triggers the session fallback in toString; an empty string does
     * not.
     */
    private String session_id;
    private String page_id;
    private long new_xhr_time;
    private long open_time;
    private long send_time;
    private long onreadystatechange_time;

    /**
     * Also sets is_asyn to true, which has no declaration default. It puts empty strings in
     * domain, port, uri, code_text, req_method and page_id, so an untouched record serializes
     * blank text rather than null.
     */
    public MWebViewAjaxBean() {
        domain = "";
        page_id = "";
        cb_start_time = 0L;
        cb_end_time = 0L;
        port = "";
        uri = "";
        code_text = "";
        rep_code = 200;
        rep_size = 0L;
        firstbyte_time = 0L;
        lastbyte_time = 0L;
        req_method = "";
        eve_type = "ajax";
        is_err = 0;
        is_asyn = true;
        timeout = 0L;
        session_id = null;
        req_time = 0L;
        res_time = 0L;
        new_xhr_time = 0L;
        open_time = 0L;
        send_time = 0L;
        onreadystatechange_time = 0L;
    }

    public long getCb_end_time() {
        return cb_end_time;
    }

    public long getCb_start_time() {
        return cb_start_time;
    }

    public String getCode_text() {
        return code_text;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public long getEffectiveTime() {
        return timestamp;
    }

    public String getEve_type() {
        return eve_type;
    }

    public long getFirstbyte_time() {
        return firstbyte_time;
    }

    public int getIs_err() {
        return is_err;
    }

    public long getLastbyte_time() {
        return lastbyte_time;
    }

    public String getLink_url() {
        return link_url;
    }

    public long getNew_xhr_time() {
        return new_xhr_time;
    }

    public long getOnreadystatechange_time() {
        return onreadystatechange_time;
    }

    public long getOpen_time() {
        return open_time;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPort() {
        return port;
    }

    public int getRep_code() {
        return rep_code;
    }

    public long getRep_size() {
        return rep_size;
    }

    public String getReq_method() {
        return req_method;
    }

    public long getReq_size() {
        return req_size;
    }

    public long getReq_time() {
        return req_time;
    }

    public String getReq_url() {
        return req_url;
    }

    public String getRequest_id() {
        return request_id;
    }

    public long getRes_time() {
        return res_time;
    }

    public long getSend_time() {
        return send_time;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getTarget_name() {
        return target_name;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public String getUri() {
        return uri;
    }

    public boolean isIs_asyn() {
        return is_asyn;
    }

    public void setCb_end_time(long cb_end_time) {
        this.cb_end_time = cb_end_time;
    }

    public void setCb_start_time(long cb_start_time) {
        this.cb_start_time = cb_start_time;
    }

    public void setCode_text(String code_text) {
        this.code_text = code_text;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEve_type(String eve_type) {
        this.eve_type = eve_type;
    }

    public void setFirstbyte_time(long firstbyte_time) {
        this.firstbyte_time = firstbyte_time;
    }

    public void setIs_asyn(boolean is_asyn) {
        this.is_asyn = is_asyn;
    }

    public void setIs_err(int is_err) {
        this.is_err = is_err;
    }

    public void setLastbyte_time(long lastbyte_time) {
        this.lastbyte_time = lastbyte_time;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setNew_xhr_time(long new_xhr_time) {
        this.new_xhr_time = new_xhr_time;
    }

    public void setOnreadystatechange_time(long onreadystatechange_time) {
        this.onreadystatechange_time = onreadystatechange_time;
    }

    public void setOpen_time(long open_time) {
        this.open_time = open_time;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRep_code(int rep_code) {
        this.rep_code = rep_code;
    }

    public void setRep_size(long rep_size) {
        this.rep_size = rep_size;
    }

    public void setReq_method(String req_method) {
        this.req_method = req_method;
    }

    public void setReq_size(long req_size) {
        this.req_size = req_size;
    }

    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public void setReq_url(String req_url) {
        this.req_url = req_url;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setRes_time(long res_time) {
        this.res_time = res_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * When needCorrect is true, only timestamp moves: timestamp 5000 with adjustTime 200 becomes
     * 4800, while req_time, res_time and the callback and byte times keep their values. An unset
     * timestamp of 0 becomes -200. Repeated calls subtract repeatedly.
     */
    @Override
    public void correctTime(boolean needCorrect, long adjustTime){
        if(!needCorrect) return;

        this.timestamp -= adjustTime;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append(parseToStringAndMark("request_id", this.request_id));
        builder.append(parseToStringAndMark("timestamp", this.timestamp));
        // Session lookup happens when the text is built, so a record without its own id gets
        // whatever session is current at that moment.
        if (session_id != null) {
            builder.append(parseToStringAndMark("ses_id", this.session_id));
        } else {
            builder.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));

        }
        builder.append(parseToStringAndMark("sender_name", this.sender_name));
        builder.append(parseToStringAndMark("target_name", this.target_name));
        builder.append(parseToStringAndMark("link_url", this.link_url));
        builder.append(parseToStringAndMark("domain", this.domain));
        builder.append(parseToStringAndMark("port", this.port));
        builder.append(parseToStringAndMark("uri", this.uri));
        builder.append(parseToStringAndMark("code_text", this.code_text));
        builder.append(parseToStringAndMark("rep_size", this.rep_size));
        builder.append(parseToStringAndMark("cb_start_time", this.cb_start_time));
        builder.append(parseToStringAndMark("cb_end_time", this.cb_end_time));
        builder.append(parseToStringAndMark("firstbyte_time", this.firstbyte_time));
        builder.append(parseToStringAndMark("lastbyte_time", this.lastbyte_time));
        builder.append(parseToStringAndMark("req_method", this.req_method));
        builder.append(parseToStringAndMark("eve_type", this.eve_type));
        builder.append(parseToStringAndMark("timeout", this.timeout));
        builder.append(parseToStringAndMark("rep_code", this.rep_code));
        builder.append(parseToStringAndMark("req_time", this.req_time));
        builder.append(parseToStringAndMark("is_err", this.is_err));
        builder.append(parseToStringAndMark("res_time", this.res_time));
        // The boolean is turned into the literal text true or false and passed as a String, the
        // same way the text fields are.
        builder.append(parseToStringAndMark("is_asyn", this.is_asyn ? "true" : "false"));
        builder.append(parseToStringAndMark("req_size", this.req_size));
        builder.append(parseToStringAndMark("req_url", this.req_url));
        builder.append(parseToStringAndMark("trace_id", this.trace_id));
        builder.append(parseToStringAndMark("new_xhr_time", this.new_xhr_time));
        builder.append(parseToStringAndMark("open_time", this.open_time));
        builder.append(parseToStringAndMark("send_time", this.send_time));
        builder.append(parseToStringAndMark("onreadystatechange_time", this.onreadystatechange_time));

        // Final entry, and the only one passed to parseToString instead of parseToStringAndMark.
        builder.append(parseToString("page_id", this.page_id));

        builder.append("}");
        return builder.toString();
    }

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    /**
     * Fixed type code for this bean, distinct from the 6 returned by the view bean.
     */
    @Override
    public int getCollectType() {
        return 3;
    }

    @Override
    public String getLogMark() {
        return "H5 Ajax Data";
    }
}
