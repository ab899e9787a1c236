/*
 * Stores the timing marks of one web page resource load and renders them in toString under short
 * keys. The fields are named after the properties of a browser resource timing entry. Values are
 * only stored and echoed, and none is derived from another here, so duration, for instance, is
 * written as given rather than computed from start and end marks. While session_id is null, its
 * default, the session id falls back to SessionProcessor. The bean gives no property name or log
 * label, reports an effective time of 0, and its correctTime changes nothing.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;

public class MH5ResourceTimingBean extends BaseBean {

    /**
     * Every timing mark is a long defaulting to 0, so an unset mark renders as 0, and a fractional
     * value has to be converted to long by the caller before it can be set.
     */
    private long connectStart = 0;
    private long connectEnd = 0;
    private long domainLookupStart = 0;
    private long domainLookupEnd = 0;
    private long duration = 0;
    private String entryType = "";
    private long fetchStart = 0;
    private String initiatorType = "";
    private String name = "";
    private long redirectStart = 0;
    private long redirectEnd = 0;
    private long requestStart = 0;
    private long responseStart = 0;
    private long responseEnd = 0;
    private long secureConnectionStart = 0;
    private long startTime = 0;
    /**
     * Null by default, which selects the SessionProcessor fallback in toString.
     */
    private String session_id = null;

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public long getDomainLookupEnd() {
        return domainLookupEnd;
    }

    public long getDomainLookupStart() {
        return domainLookupStart;
    }

    public long getDuration() {
        return duration;
    }

    public String getEntryType() {
        return entryType;
    }

    public long getFetchStart() {
        return fetchStart;
    }

    public String getInitiatorType() {
        return initiatorType;
    }

    public String getName() {
        return name;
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

    public long getResponseEnd() {
        return responseEnd;
    }

    public long getResponseStart() {
        return responseStart;
    }

    public long getSecureConnectionStart() {
        return secureConnectionStart;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public void setDomainLookupEnd(long domainLookupEnd) {
        this.domainLookupEnd = domainLookupEnd;
    }

    public void setDomainLookupStart(long domainLookupStart) {
        this.domainLookupStart = domainLookupStart;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setFetchStart(long fetchStart) {
        this.fetchStart = fetchStart;
    }

    public void setInitiatorType(String initiatorType) {
        this.initiatorType = initiatorType;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setResponseEnd(long responseEnd) {
        this.responseEnd = responseEnd;
    }

    public void setResponseStart(long responseStart) {
        this.responseStart = responseStart;
    }

    public void setSecureConnectionStart(long secureConnectionStart) {
        this.secureConnectionStart = secureConnectionStart;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // Key map: cs is connectStart, ce connectEnd, dls and dle domain lookup start and end, dur
        // duration, et entryType, fs fetchStart, it initiatorType, rs and re redirect start and
        // end, reqs requestStart, ress and rese response start and end, scs secureConnectionStart,
        // and st startTime. ses_id sits between ce and dls.
        sb.append("{")
        .append(parseToStringAndMark("cs", connectStart))
        .append(parseToStringAndMark("ce", connectEnd));

        if (session_id != null) {
            sb.append(parseToStringAndMark("ses_id", session_id));
        } else {
            sb.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        sb.append(parseToStringAndMark("dls", domainLookupStart))
                .append(parseToStringAndMark("dle", domainLookupEnd))
                .append(parseToStringAndMark("dur", duration))
                .append(parseToStringAndMark("et", entryType))
                .append(parseToStringAndMark("fs", fetchStart))
                .append(parseToStringAndMark("it", initiatorType))
                .append(parseToStringAndMark("name", name))
                .append(parseToStringAndMark("rs", redirectStart))
                .append(parseToStringAndMark("re", redirectEnd))
                .append(parseToStringAndMark("reqs", requestStart))
                .append(parseToStringAndMark("ress", responseStart))
                .append(parseToStringAndMark("rese", responseEnd))
                .append(parseToStringAndMark("scs", secureConnectionStart))
                .append(parseToString("st", startTime)).append("}");
        return sb.toString();
    }

    @Override
    public String getBeanProName() {
        return null;
    }

    @Override
    public int getCollectType() {
        return 0;
    }

    @Override
    public String getLogMark() {
        return null;
    }

    @Override
    public long getEffectiveTime() {
        return 0;
    }

    @Override
    public void correctTime(boolean result, long jetOffset) {

    }
}
