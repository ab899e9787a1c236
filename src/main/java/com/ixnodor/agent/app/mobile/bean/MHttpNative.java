/*
 * Holds the timing of one native HTTP connection. It stores the target URL and IP, an int fd, and
 * recTime. DNS, TCP and SSL start times are kept as longs, and their durations plus firstdur as
 * floats. It does not extend BaseBean, so it has no key/value form, session fallback or time
 * correction, and its toString gives a human-readable line instead.
 */
package com.ixnodor.agent.app.mobile.bean;

public class MHttpNative {
    private String url = "";
    private String ip = "";
    private int fd = 0;
    private long dnsStartTime = 0;
    /**
     * Start times are long while durations are float, so a duration can keep a fractional part
     * that a start time cannot.
     */
    private float dnsdur = 0;
    private long tcpStartTime = 0;
    private float tcpdur = 0;
    private long sslStartTime = 0;
    private float ssldur = 0;
    private float firstdur = 0;
    private long recTime = 0;

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public float getDnsdur() {
        return dnsdur;
    }

    public int getFd() {
        return fd;
    }

    public float getFirstdur() {
        return firstdur;
    }

    public String getIp() {
        return ip;
    }

    public long getRecTime() {
        return recTime;
    }

    public long getSslStartTime() {
        return sslStartTime;
    }

    public float getSsldur() {
        return ssldur;
    }

    public long getTcpStartTime() {
        return tcpStartTime;
    }

    public float getTcpdur() {
        return tcpdur;
    }

    public String getUrl() {
        return url;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public void setDnsdur(float dnsdur) {
        this.dnsdur = dnsdur;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public void setFirstdur(float firstdur) {
        this.firstdur = firstdur;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRecTime(long recTime) {
        this.recTime = recTime;
    }

    public void setSslStartTime(long sslStartTime) {
        this.sslStartTime = sslStartTime;
    }

    public void setSsldur(float ssldur) {
        this.ssldur = ssldur;
    }

    public void setTcpStartTime(long tcpStartTime) {
        this.tcpStartTime = tcpStartTime;
    }

    public void setTcpdur(float tcpdur) {
        this.tcpdur = tcpdur;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString(){
        // Joins each field as label : value with " ---- " between them, for example "url : a ----
        // ip : b ---- fd : 3" and so on through recTime. No quoting or escaping is applied, and a
        // null url or ip prints as the text null.
        return  "url : " + url +
                " ---- ip : " + ip +
                " ---- fd : " + fd +
                " ---- dnsTime : " + dnsStartTime +
                " ---- dnsDur : " + dnsdur +
                " ---- tcpTime : " + tcpStartTime +
                " ---- tcpDur : " + tcpdur +
                " ---- sslTime : " + sslStartTime +
                " ---- sslDur : " + ssldur +
                " ---- firstDur : " + firstdur +
                " ---- recTime : " + recTime;
    }
}
