/*
 * Mutable holder for one HTTP exchange: request identity, URL, method and body, response code,
 * headers and body, byte counts, start and end times, memory readings and an optional thread
 * stack. Its getters and setters store and return values without checks or conversion.
 * addResponseHeader is the only method with extra behavior: it recreates the header map when it is
 * null.
 */
package com.ixnodor.agent.app.mobile.bean;

import java.util.HashMap;

public class HttpTransaction {

    /**
     * ip, httpBody, viewName, eventName and responseBody start as empty strings, while sessionId,
     * requestId, url, httpMethod, ixnodorRequestInfo and contentType start as null, so readers
     * must handle both.
     */
    private String ip = "";
    private String sessionId;
    private String requestId;
    private String url;
    private String httpMethod;
    private String httpBody = "";
    private String ixnodorRequestInfo;

    private String viewName = "";
    private String eventName = "";
    private boolean isAddHeader = false;

    /**
     * Numeric fields start at 0, which cannot be told apart from a recorded 0.
     */
    private int httpCode = 0;
    private long sendBytes = 0;
    private long receiveBytes = 0;
    private String contentType;

    private long startTime = 0;
    private long endTime = 0;
    private int requestTrace = 0;
    private long memFree = 0;
    private long memUsed = 0;

    /**
     * Header values are held as Object; because the map keeps one value per key, a second put with
     * the same key replaces the first.
     */
    private HashMap<String, Object> responseHeaders = new HashMap<String, Object>();
    private String responseBody = "";

    /**
     * Stays null unless setThreadStack is called.
     */
    private StackTraceElement[] threadStack = null;


    public void addResponseHeader(String key, Object value) {
        // setResponseHeaders may store null, so the map is recreated here before the put.
        if (responseHeaders == null) {
            responseHeaders = new HashMap<String, Object>();
        }
        responseHeaders.put(key, value);
    }

    public String getIxnodorRequestInfo() {
        return ixnodorRequestInfo;
    }

    public String getContentType() {
        return contentType;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getHttpBody() {
        return httpBody;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getIp() {
        return ip;
    }

    public long getMemFree() {
        return memFree;
    }

    public long getMemUsed() {
        return memUsed;
    }

    public long getReceiveBytes() {
        return receiveBytes;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRequestTrace() {
        return requestTrace;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in this object.
     */
    public HashMap<String, Object> getResponseHeaders() {
        return responseHeaders;
    }

    public long getSendBytes() {
        return sendBytes;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public StackTraceElement[] getThreadStack() {
        return threadStack;
    }

    public String getUrl() {
        return url;
    }

    public String getViewName() {
        return viewName;
    }

    public boolean isAddHeader() {
        return isAddHeader;
    }

    public void setAddHeader(boolean isAddHeader) {
        this.isAddHeader = isAddHeader;
    }

    public void setIxnodorRequestInfo(String ixnodorRequestInfo) {
        this.ixnodorRequestInfo = ixnodorRequestInfo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setHttpBody(String httpBody) {
        this.httpBody = httpBody;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMemFree(long memFree) {
        this.memFree = memFree;
    }

    public void setMemUsed(long memUsed) {
        this.memUsed = memUsed;
    }

    public void setReceiveBytes(long receiveBytes) {
        this.receiveBytes = receiveBytes;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestTrace(int requestTrace) {
        this.requestTrace = requestTrace;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Stores the given map itself, null included, so later changes the caller makes to it are seen
     * here.
     */
    public void setResponseHeaders(HashMap<String, Object> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setSendBytes(long sendBytes) {
        this.sendBytes = sendBytes;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Keeps the array reference that was passed in.
     */
    public void setThreadStack(StackTraceElement[] threadStack) {
        this.threadStack = threadStack;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
