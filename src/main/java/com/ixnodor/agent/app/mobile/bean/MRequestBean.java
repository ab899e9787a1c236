/*
 * Captures one HTTP request as the agent sees it: URL, server and CDN details, byte counts,
 * timings, DNS, TCP and SSL phase durations, error and status data, headers, body, memory figures,
 * and session, view and event links. The constructor stamps execute_time with the agent clock at
 * creation, and correctTime may later shift that stamp. toString then assembles the record under
 * the request_infos property. Serialization also reads state held outside the bean, namely the
 * current session id and the event view name, so its output depends on when toString is called.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.mobile.view.ViewManager;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.JsonSpread;

public class MRequestBean extends BaseBean {
    public static final String jsonPropName = "request_infos";
    private String url = "";
    private String server_ip = "";
    private int cdnState = 0;
    private String cdnName = "";
    private String cdnCname = "";
    private long send = 0L;
    private long receive = 0L;
    private String target_name = "";
    private String event_tag = "";
    private long response_time = 0L;
    /**
     * Set in the constructor from the agent clock at creation. It is the value getEffectiveTime
     * returns and the only field that correctTime changes.
     */
    private long execute_time;
    private long first_packet_time = 0L;
    private String domain;
    /**
     * Numeric 0 by default, while error_type and error_code default to the string 0 instead.
     */
    private int is_error;
    private String error_type;
    private String error_code;
    private int request_trace;
    private String request_id;
    private String http_body;
    private String httpMethod;
    private String ixnodor_request_info;
    /**
     * The phase durations are floats, unlike the long timings above, and are boxed with
     * Float.valueOf when serialized.
     */
    private float dnsDuration;
    private float tcpDuration;
    private float sslDuration;
    /**
     * Starts as an empty string, so only an explicit null makes toString fall back to the
     * processor's current session id.
     */
    private String session_id;
    private String contentType;
    private String responseHeaders;
    private String exceptionStack;
    private String responseBody;
    private long mem_free;
    private long mem_used;
    private String event_id;
    private String view_id;
    private int http_code;

    /**
     * Shifts only execute_time, and only when enabled; the other time fields are left as they are.
     * For example, 50000 with correctTime 1200 becomes 48800.
     */
    public void correctTime(boolean isEnable, long correctTime) {
        if (isEnable) {
            this.execute_time -= correctTime;
        }

    }

    /**
     * Field initializers run before this body, so the values assigned here win over any inline
     * defaults. execute_time records the moment of construction, not a later point in the request.
     */
    public MRequestBean() {
        this.execute_time = IxnodorTimer.getIxnodorTimeMilli();
        this.first_packet_time = 0L;
        this.domain = "";
        this.is_error = 0;
        this.error_type = "0";
        this.error_code = "0";
        this.request_trace = 0;
        this.request_id = "";
        this.http_body = "";
        this.httpMethod = "";
        this.ixnodor_request_info = "";
        this.dnsDuration = 0.0F;
        this.tcpDuration = 0.0F;
        this.sslDuration = 0.0F;
        this.session_id = "";
        this.contentType = "";
        this.responseHeaders = "";
        this.exceptionStack = "";
        this.responseBody = "";
        this.mem_free = 0L;
        this.mem_used = 0L;
        this.event_id = "";
        this.view_id = "";
        this.http_code = 0;
    }

    public String getCdnCname() {
        return this.cdnCname;
    }

    public String getCdnName() {
        return this.cdnName;
    }

    public int getCdnState() {
        return this.cdnState;
    }

    public String getIxnodor_request_info() {
        return this.ixnodor_request_info;
    }

    public String getContentType() {
        return this.contentType;
    }

    public float getDnsDuration() {
        return this.dnsDuration;
    }

    public String getDomain() {
        return this.domain;
    }

    public long getEffectiveTime() {
        return this.execute_time;
    }

    public String getError_code() {
        return this.error_code;
    }

    public String getError_type() {
        return this.error_type;
    }

    public String getEvent_id() {
        return this.event_id;
    }

    public String getEvent_tag() {
        return this.event_tag;
    }

    public String getExceptionStack() {
        return this.exceptionStack;
    }

    public long getExecute_time() {
        return this.execute_time;
    }

    public long getFirst_packet_time() {
        return this.first_packet_time;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public String getHttp_body() {
        return this.http_body;
    }

    public int getHttp_code() {
        return this.http_code;
    }

    public int getIs_error() {
        return this.is_error;
    }

    public long getMem_free() {
        return this.mem_free;
    }

    public long getMem_used() {
        return this.mem_used;
    }

    public long getReceive() {
        return this.receive;
    }

    public String getRequest_id() {
        return this.request_id;
    }

    public int getRequest_trace() {
        return this.request_trace;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public String getResponseHeaders() {
        return this.responseHeaders;
    }

    public long getResponse_time() {
        return this.response_time;
    }

    public long getSend() {
        return this.send;
    }

    public String getServerIp() {
        return this.server_ip;
    }

    public String getSession_id() {
        return this.session_id;
    }

    public float getSslDuration() {
        return this.sslDuration;
    }

    public String getTarget_name() {
        return this.target_name;
    }

    public float getTcpDuration() {
        return this.tcpDuration;
    }

    public String getUrl() {
        return this.url;
    }

    public String getView_id() {
        return this.view_id;
    }

    public void setCdnCname(String cdnCname) {
        this.cdnCname = cdnCname;
    }

    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }

    public void setCdnState(int cdnState) {
        this.cdnState = cdnState;
    }

    public void setIxnodor_request_info(String ixnodor_request_info) {
        this.ixnodor_request_info = ixnodor_request_info;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDnsDuration(float dnsDuration) {
        this.dnsDuration = dnsDuration;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setEvent_tag(String event_tag) {
        this.event_tag = event_tag;
    }

    public void setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
    }

    public void setExecute_time(long execute_time) {
        this.execute_time = execute_time;
    }

    public void setFirst_packet_time(long first_packet_time) {
        this.first_packet_time = first_packet_time;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHttp_body(String http_body) {
        this.http_body = http_body;
    }

    public void setHttp_code(int http_code) {
        this.http_code = http_code;
    }

    public void setIs_error(int is_error) {
        this.is_error = is_error;
    }

    public void setMem_free(long mem_free) {
        this.mem_free = mem_free;
    }

    public void setMem_used(long mem_used) {
        this.mem_used = mem_used;
    }

    public void setReceive(long receive) {
        this.receive = receive;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setRequest_trace(int request_trace) {
        this.request_trace = request_trace;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setSend(long send) {
        this.send = send;
    }

    public void setServerIp(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSslDuration(float sslDuration) {
        this.sslDuration = sslDuration;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setTcpDuration(float tcpDuration) {
        this.tcpDuration = tcpDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    /**
     * Writes the fields in a fixed key order. Keys such as ses_id, dns_dur, m_f and resh differ
     * from the field names, so renaming a field does not change the output but editing a key does.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(this.parseToStringAndMark("url", this.url));
        builder.append(this.parseToStringAndMark("server_ip", this.server_ip));
        builder.append(this.parseToStringAndMark("cdn_state", Integer.valueOf(this.cdnState)));
        builder.append(this.parseToStringAndMark("cdn_name", this.cdnName));
        builder.append(this.parseToStringAndMark("cdn_cname", this.cdnCname));
        builder.append(this.parseToStringAndMark("target_name", this.target_name));
        builder.append(this.parseToStringAndMark("event_tag", this.event_tag));
        builder.append(this.parseToStringAndMark("send", Long.valueOf(this.send)));
        // A null session id is replaced by SessionProcessor's current id at serialization time,
        // while an empty string is written as is.
        if (this.session_id != null) {
            builder.append(this.parseToStringAndMark("ses_id", this.session_id));
        } else {
            builder.append(this.parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        builder.append(this.parseToStringAndMark("receive", Long.valueOf(this.receive)));
        builder.append(this.parseToStringAndMark("response_time", Long.valueOf(this.response_time)));
        builder.append(this.parseToStringAndMark("execute_time", Long.valueOf(this.execute_time)));
        builder.append(this.parseToStringAndMark("first_packet_time", Long.valueOf(this.first_packet_time)));
        builder.append(this.parseToStringAndMark("is_error", Integer.valueOf(this.is_error)));
        builder.append(this.parseToStringAndMark("http_body", this.http_body));
        builder.append(this.parseToStringAndMark("error_type", this.error_type));
        builder.append(this.parseToStringAndMark("error_code", this.error_code));
        builder.append(this.parseToStringAndMark("http_code", Integer.valueOf(this.http_code)));
        builder.append(this.parseToStringAndMark("domain", this.domain));
        builder.append(this.parseToStringAndMark("request_trace", Integer.valueOf(this.request_trace)));
        builder.append(this.parseToStringAndMark("request_id", this.request_id));
        builder.append(this.parseToStringAndMark("http_method", this.httpMethod));
        builder.append(this.parseToStringAndMark("dns_dur", Float.valueOf(this.dnsDuration)));
        builder.append(this.parseToStringAndMark("tcp_dur", Float.valueOf(this.tcpDuration)));
        builder.append(this.parseToStringAndMark("ssl_dur", Float.valueOf(this.sslDuration)));
        builder.append(this.parseToStringAndMark("m_f", Long.valueOf(this.mem_free)));
        builder.append(this.parseToStringAndMark("m_u", Long.valueOf(this.mem_used)));
        // Not a bean field: the event view name is read from ViewManager each time toString runs,
        // so two calls can produce different values.
        builder.append(this.parseToStringAndMark("event_target_name", ViewManager.getEventViewName()));
        builder.append(this.parseToStringAndMark("content_type", this.contentType));
        // Only these three free-text fields pass through JsonSpread.escape; every other string in
        // the record is written as stored.
        builder.append(this.parseToStringAndMark("resh", JsonSpread.escape(this.responseHeaders)));
        builder.append(this.parseToStringAndMark("excs", JsonSpread.escape(this.exceptionStack)));
        builder.append(this.parseToStringAndMark("resb", JsonSpread.escape(this.responseBody)));
        builder.append(this.parseToStringAndMark("ixnodor_request_info", this.ixnodor_request_info));
        builder.append(this.parseToStringAndMark("view_id", this.view_id));
        // event_id ends the list through parseToString rather than parseToStringAndMark, so keep
        // that call on whichever entry is last.
        builder.append(this.parseToString("event_id", this.event_id));
        builder.append("}");
        return builder.toString();
    }

    public String getBeanProName() {
        return jsonPropName;
    }

    /**
     * Fixed collect type 4 for every request record, independent of its contents.
     */
    public int getCollectType() {
        return 4;
    }

    public String getLogMark() {
        return "HTTP Data";
    }
}
