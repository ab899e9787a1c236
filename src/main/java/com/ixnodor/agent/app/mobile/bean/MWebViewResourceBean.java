/*
 * Holds one WebView (H5) monitoring record, which can be page navigation timing, resource timing
 * entries or page errors depending on data_type, and writes it out as a brace-enclosed key/value
 * string under the property name webview_infos. Callers fill it through the setters and the two
 * add methods, may shift its timestamp with correctTime, and then read it through toString,
 * getLogMark and getEffectiveTime. The session id is resolved when the string is built: an
 * explicit session_id wins, and otherwise the SessionProcessor singleton's current id is used. The
 * two lists are created in the constructor and handed out and taken in by reference, so the bean
 * and its callers share them.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : WebView监测一般数据bean
 *     note   : 数据格式为json
 *                       (1) 普通事务
 *                       (2) 静态及AJAX资源
 *                       (3) H5错误信息
 * </pre>
 */
public class MWebViewResourceBean extends BaseBean {

    /**
     * H5页面error 错误列表
     */
    private List<String> error_list;

    /**
     * ResourceTiming（以一个个分号为分隔，分隔后的数据为一组）
     * (1). name (url,entryType,initiatorType)
     * (2). Duration()
     * (3). TransferSize(transferSize,decodedBodySize,encodedBodySize)
     */
    private List<String> resource_time;

    /**
     * 当前页面的title
     */
    private String target_name = "";

    /**
     * 当前页面的链接
     */
    private String link_url = "";

    /**
     * 请求的URL
     */
    private String uri = "";

    /**
     * 原始数据请求id，用来区分数据跟事务的对应关系
     */
    private String request_id = "";

    /**
     * 原始数据生成时间
     */
    private long timestamp;

    /**
     * 原始数据来源
     */
    private String sender_name = "WebView";

    /**
     * JS加载时长
     */
    private long js_duration;

    /**
     * 数据类型：1 NavigationTiming，2 ResourceTiming，3 错误信息
     */
    private int data_type = 1;

    /************************
     *    ServerConfig     *
     ***********************/

    /**
     * 当前网站的 domain
     */
    private String domain = "";

    /**
     * 当前网站的 port
     */
    private String port = "";


    /************************
     *      Trace Info      *
     ***********************/
    private String trace_id = "";

    /**************************
     *    Session Fix Info    *
     *************************/
    private String session_id = null;

    /**************************
     *        page info       *
     *************************/
    private String page_id = "";

    /************************
     *       屏幕信息       *
     ***********************/
    private long sc_time;//屏幕信息获取时间
    private long sc_width;//屏幕宽度
    private long sc_height;//屏幕高度

    /**
     * jsonPropName
     */
    public static final String jsonPropName = "webview_infos";

    /************************
     *   PerformanceTiming  *
     ***********************/

    // 页面加载到可以交互的时间
    private long pageTime = 0;

    // 响应的时间
    private long responseStart = 0;

    // 响应结束的时间
    private long responseEnd = 0;

    // 重定向开始的时间
    private long redirectStart = 0;

    // 重定向结束的时间
    private long redirectEnd = 0;

    // 开始加载时的时间戳
    private long loadEventStart = 0;

    // 加载结束的时间戳
    private long loadEventEnd = 0;

    // DNS查询开始的时间戳
    private long domainLookupStart = 0;

    // DNS查询结束的时间戳
    private long domainLookupEnd = 0;

    // The time immediately before the browser starts to fetch the document
    private long fetchStart = 0;

    // Start time of the connection to the server
    private long connectStart = 0;

    // End time of the connection to the server
    private long connectEnd = 0;

    //Current document readiness
    private long domInteractive = 0;

    // The time immediately before the browser starts requesting the current document.
    private long requestStart = 0;

    //The start time of the document's DOMContentLoaded event
    private long domContentLoadedEventStart = 0;

    /**
     * End of the DOMContentLoaded event, written under the key dcle right after dcls.
     */
    private long domContentLoadedEventEnd = 0;

    //The time immediately before the browser sets the current document readiness to loading.
    private long domLoading = 0;

    //The time immediately before the browser sets the current document readiness to complete.
    private long domComplete = 0;

    //The time immediately after the browser finishes prompting for the document,
    // such as after a prompt for HTTP authentication or an SSL client certificate
    private long navigationStart = 0;

    //The time immediately before the browser starts the handshake
    // process to secure the current connection.
    private long secureConnectionStart = 0;

    //The time immediately before the browser starts to unload the previous document.
    private long unloadEventStart = 0;

    //The time immediately after the browser finishes unloading the previous document.
    private long unloadEventEnd = 0;


    /**
     * Builds the error layout from the shared identity fields (request, time, session, sender,
     * page, domain, port, m_id, uri), then both lists, trace_id and page_id. It writes none of the
     * screen or timing values, and its field set and order match toResourceTimingString exactly.
     */
    private String toErrorString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append(parseToStringAndMark("request_id",request_id));
        sb.append(parseToStringAndMark("timestamp",timestamp));
        // A null session_id means no id was fixed on this bean, so the SessionProcessor
        // singleton's id at the moment of building is written instead. An empty string is not null
        // and is written as is.
        if(session_id!=null) {
            sb.append(parseToStringAndMark("ses_id", this.session_id));
        }else{
            String sesID = SessionProcessor.getInstance().getSessionId();
            sb.append(parseToStringAndMark("ses_id", sesID));
        }

        sb.append(parseToStringAndMark("sender_name",sender_name));
        sb.append(parseToStringAndMark("target_name",target_name));
        sb.append(parseToStringAndMark("link_url",link_url));
        sb.append(parseToStringAndMark("domain",domain));
        sb.append(parseToStringAndMark("port",port));
        // m_id is written as an empty string in every layout; no field feeds it.
        sb.append(parseToStringAndMark("m_id",""));
        sb.append(parseToStringAndMark("uri",uri));
        sb.append(parseToStringAndMark("error_list",error_list));
        sb.append(parseToStringAndMark("resource_time",resource_time));
        sb.append(parseToStringAndMark("trace_id",trace_id));
        // page_id stays last and is the only entry written with parseToString rather than
        // parseToStringAndMark, so any new field belongs above it.
        sb.append(parseToString("page_id",page_id));

        sb.append("}");
        return sb.toString();
    }

    /**
     * Builds the full navigation-timing layout, which toString uses for every data_type. Timing
     * fields go out under short keys (p, ress, rese, rs, re and so on up to ue), each taken from
     * the like-named field. Both lists are also included, so a resource or error bean written
     * through toString still carries timing values, left at their default 0 unless set.
     */
    private String toNavigationTimingString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append(parseToStringAndMark("request_id",request_id));
        sb.append(parseToStringAndMark("timestamp",timestamp));
        if(session_id!=null) {
            sb.append(parseToStringAndMark("ses_id", this.session_id));
        }else{
            String sesID = SessionProcessor.getInstance().getSessionId();
            sb.append(parseToStringAndMark("ses_id", sesID));
        }

        sb.append(parseToStringAndMark("sender_name",sender_name));
        sb.append(parseToStringAndMark("target_name",target_name));
        sb.append(parseToStringAndMark("link_url",link_url));
        sb.append(parseToStringAndMark("domain",domain));
        sb.append(parseToStringAndMark("port",port));
        sb.append(parseToStringAndMark("m_id",""));

        // Screen capture time, width and height are written as ft, fw and fh; no other layout
        // writes them.
        sb.append(parseToStringAndMark("ft",sc_time));
        sb.append(parseToStringAndMark("fw",sc_width));
        sb.append(parseToStringAndMark("fh",sc_height));

        sb.append(parseToStringAndMark("uri",uri));
        sb.append(parseToStringAndMark("p",pageTime));
        sb.append(parseToStringAndMark("ress",responseStart));
        sb.append(parseToStringAndMark("rese",responseEnd));

        sb.append(parseToStringAndMark("rs",redirectStart));
        sb.append(parseToStringAndMark("re",redirectEnd));

        sb.append(parseToStringAndMark("ls",loadEventStart));
        sb.append(parseToStringAndMark("le",loadEventEnd));

        sb.append(parseToStringAndMark("dls",domainLookupStart));
        sb.append(parseToStringAndMark("dle",domainLookupEnd));

        sb.append(parseToStringAndMark("fs",fetchStart));

        sb.append(parseToStringAndMark("cs",connectStart));
        sb.append(parseToStringAndMark("ce",connectEnd));

        sb.append(parseToStringAndMark("di",domInteractive));
        sb.append(parseToStringAndMark("reqs",requestStart));
        sb.append(parseToStringAndMark("dcls",domContentLoadedEventStart));
        sb.append(parseToStringAndMark("dcle",domContentLoadedEventEnd));
        sb.append(parseToStringAndMark("dl",domLoading));
        // js_duration goes out under the key duration, placed between dl and dc rather than
        // grouped with other fields.
        sb.append(parseToStringAndMark("duration",js_duration));
        sb.append(parseToStringAndMark("dc",domComplete));

        sb.append(parseToStringAndMark("ns",navigationStart));
        sb.append(parseToStringAndMark("scs",secureConnectionStart));
        sb.append(parseToStringAndMark("us",unloadEventStart));
        sb.append(parseToStringAndMark("ue",unloadEventEnd));

        sb.append(parseToStringAndMark("error_list",error_list));
        sb.append(parseToStringAndMark("resource_time",resource_time));
        sb.append(parseToStringAndMark("trace_id",trace_id));
        sb.append(parseToString("page_id",page_id));

        sb.append("}");
        return sb.toString();

    }

    /**
     * Builds the resource layout, with the same fields in the same order as toErrorString. The
     * entries themselves are the strings collected in resource_time through addResourceItem or
     * setResource_time.
     */
    private String toResourceTimingString(){
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append(parseToStringAndMark("request_id",request_id));
        sb.append(parseToStringAndMark("timestamp",timestamp));
        if(session_id!=null) {
            sb.append(parseToStringAndMark("ses_id", this.session_id));
        }else{
            String sesID = SessionProcessor.getInstance().getSessionId();
            sb.append(parseToStringAndMark("ses_id", sesID));
        }

        sb.append(parseToStringAndMark("sender_name",sender_name));
        sb.append(parseToStringAndMark("target_name",target_name));
        sb.append(parseToStringAndMark("link_url",link_url));
        sb.append(parseToStringAndMark("domain",domain));
        sb.append(parseToStringAndMark("port",port));
        sb.append(parseToStringAndMark("m_id",""));
        sb.append(parseToStringAndMark("uri",uri));

        sb.append(parseToStringAndMark("error_list",error_list));
        sb.append(parseToStringAndMark("resource_time",resource_time));
        sb.append(parseToStringAndMark("trace_id",trace_id));
        sb.append(parseToString("page_id",page_id));

        sb.append("}");
        return sb.toString();
    }

    /**
     * Appends to the live error list and keeps duplicates. The list must be non-null: the
     * constructor creates it, but a later setError_list(null) would make this call throw.
     */
    public void addErrorItem(String errorItem){
        error_list.add(errorItem);
    }

    /**
     * Appends to the live resource list, with the same non-null requirement as addErrorItem;
     * duplicates are kept.
     */
    public void addResourceItem(String resourceItem){
        resource_time.add(resourceItem);
    }

    /**
     * Subtracts timeOffMilli from timestamp only when enableCorrect is true and data_type is 1, 2
     * or 3, and the three branches do the same thing. For example, a timestamp of 1000000 with an
     * offset of 300 becomes 999700, while a negative offset moves it later. Any other data_type,
     * or enableCorrect false, leaves it unchanged, and calling it twice applies the offset twice.
     */
    @Override
    public void correctTime(boolean enableCorrect,long timeOffMilli) {
        if(data_type==1){
            if(enableCorrect) {
                timestamp = timestamp - timeOffMilli;
            }

        }else if(data_type==2){
            if(enableCorrect) {
                timestamp = timestamp - timeOffMilli;
            }
        }else if(data_type==3){
            if(enableCorrect) {
                timestamp = timestamp - timeOffMilli;
            }

        }
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public int getData_type() {
        return data_type;
    }

    public long getDomComplete() {
        return domComplete;
    }

    public long getDomContentLoadedEventEnd() {
        return domContentLoadedEventEnd;
    }

    public long getDomContentLoadedEventStart() {
        return domContentLoadedEventStart;
    }

    public long getDomInteractive() {
        return domInteractive;
    }

    public long getDomLoading() {
        return domLoading;
    }

    public String getDomain() {
        return domain;
    }

    public long getDomainLookupEnd() {
        return domainLookupEnd;
    }

    public long getDomainLookupStart() {
        return domainLookupStart;
    }

    /**
     * Returns timestamp, so the value already includes any shift made by correctTime.
     */
    @Override
    public long getEffectiveTime() {
        return this.timestamp;
    }

    /**
     * Returns the bean's own list rather than a copy, so changes made by the caller show up in
     * later serialization.
     */
    public List<String> getError_list() {
        return error_list;
    }

    public long getFetchStart() {
        return fetchStart;
    }

    public long getJs_duration() {
        return js_duration;
    }

    public String getLink_url() {
        return link_url;
    }

    public long getLoadEventEnd() {
        return loadEventEnd;
    }

    public long getLoadEventStart() {
        return loadEventStart;
    }

    /**
     * Picks the label from data_type: 1 gives navigation timing, 2 resource timing and 3 error,
     * and any other value falls back to the generic H5 Data.
     */
    @Override
    public String getLogMark() {
        StringBuilder sb = new StringBuilder();
        if(data_type==1) {
            sb.append("H5 NavigationTiming Data");
        }else if(data_type==2){
            sb.append("H5 ResourceTiming Data");
        }else if(data_type==3){
            sb.append("H5 Error Data");
        }else{
            sb.append("H5 Data");
        }

        return sb.toString();
    }

    public long getNavigationStart() {
        return navigationStart;
    }

    public long getPageTime() {
        return pageTime;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPort() {
        return port;
    }

    public long getRedirectEnd() {
        return redirectEnd;
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public String getRequest_id() {
        return request_id;
    }

    /**
     * Returns the live list, as getError_list does, so the caller and the bean share its contents.
     */
    public List<String> getResource_time() {
        return resource_time;
    }

    public long getResponseEnd() {
        return responseEnd;
    }

    public long getResponseStart() {
        return responseStart;
    }

    public long getSc_height() {
        return sc_height;
    }

    public long getSc_time() {
        return sc_time;
    }

    public long getSc_width() {
        return sc_width;
    }

    public long getSecureConnectionStart() {
        return secureConnectionStart;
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

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public long getUnloadEventEnd() {
        return unloadEventEnd;
    }

    public long getUnloadEventStart() {
        return unloadEventStart;
    }

    public String getUri() {
        return uri;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    /**
     * Changes only the correctTime branch and the getLogMark label; toString writes the navigation
     * layout whatever value is set here.
     */
    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setDomComplete(long domComplete) {
        this.domComplete = domComplete;
    }

    public void setDomContentLoadedEventEnd(long domContentLoadedEventEnd) {
        this.domContentLoadedEventEnd = domContentLoadedEventEnd;
    }

    public void setDomContentLoadedEventStart(long domContentLoadedEventStart) {
        this.domContentLoadedEventStart = domContentLoadedEventStart;
    }

    public void setDomInteractive(long domInteractive) {
        this.domInteractive = domInteractive;
    }

    public void setDomLoading(long domLoading) {
        this.domLoading = domLoading;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDomainLookupEnd(long domainLookupEnd) {
        this.domainLookupEnd = domainLookupEnd;
    }

    public void setDomainLookupStart(long domainLookupStart) {
        this.domainLookupStart = domainLookupStart;
    }

    /**
     * Stores the given list itself, so later addErrorItem calls write into the caller's list.
     * Passing null breaks addErrorItem.
     */
    public void setError_list(List<String> error_list) {
        this.error_list = error_list;
    }

    public void setFetchStart(long fetchStart) {
        this.fetchStart = fetchStart;
    }

    public void setJs_duration(long js_duration) {
        this.js_duration = js_duration;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setLoadEventEnd(long loadEventEnd) {
        this.loadEventEnd = loadEventEnd;
    }

    public void setLoadEventStart(long loadEventStart) {
        this.loadEventStart = loadEventStart;
    }

    public void setNavigationStart(long navigationStart) {
        this.navigationStart = navigationStart;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRedirectEnd(long redirectEnd) {
        this.redirectEnd = redirectEnd;
    }

    public void setRedirectStart(long redirectStart) {
        this.redirectStart = redirectStart;
    }

    public void setRequestStart(long requestStart) {
        this.requestStart = requestStart;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Stores the given list itself, so addResourceItem then writes into the caller's list. Passing
     * null breaks addResourceItem.
     */
    public void setResource_time(List<String> resource_time) {
        this.resource_time = resource_time;
    }

    public void setResponseEnd(long responseEnd) {
        this.responseEnd = responseEnd;
    }

    public void setResponseStart(long responseStart) {
        this.responseStart = responseStart;
    }

    public void setSc_height(long sc_height) {
        this.sc_height = sc_height;
    }

    public void setSc_time(long sc_time) {
        this.sc_time = sc_time;
    }

    public void setSc_width(long sc_width) {
        this.sc_width = sc_width;
    }

    public void setSecureConnectionStart(long secureConnectionStart) {
        this.secureConnectionStart = secureConnectionStart;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    /**
     * Setting null restores the fallback to the SessionProcessor session id when the string is
     * built.
     */
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    /**
     * Set this before calling correctTime, because the correction subtracts from whatever value is
     * here at that moment.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setUnloadEventEnd(long unloadEventEnd) {
        this.unloadEventEnd = unloadEventEnd;
    }

    public void setUnloadEventStart(long unloadEventStart) {
        this.unloadEventStart = unloadEventStart;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


    /**
     * Both lists start empty, so the add methods can be called straight away without a setter.
     */
    public MWebViewResourceBean() {
        error_list = new ArrayList<>();
        resource_time = new ArrayList<>();
    }

    /**
     * Always returns the navigation-timing layout, whatever data_type holds.
     */
    @Override
    public String toString() {
       return toNavigationTimingString();
    }

    /**
     * Returns 3 for every instance, independent of data_type.
     */
    @Override
    public int getCollectType() {
        return 3;
    }

    /**
     * Exposes the jsonPropName constant as this bean's property name.
     */
    @Override
    public String getBeanProName() {
        return jsonPropName;
    }
}
