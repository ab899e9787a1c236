/*
 * Records one session's start, end and duration under the session_infos property, with 0 meaning a
 * timestamp is unset. The constructor stamps the start from the agent clock, so a fresh bean reads
 * as a session start until an end is set. getLogMark and getEffectiveTime both decide by which
 * timestamps are zero. correctTime leaves zero stamps untouched, so that reading survives
 * correction.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.util.IxnodorTimer;

public class MSessionBean extends BaseBean {
    /**
     * Same key that toString writes the session id under, and that MRequestBean uses for its own
     * session link.
     */
    public static final String SESSION_ID = "ses_id";

    public static final String jsonPropName = "session_infos";
    private int is_setup;
    private long startMilli;
    private long endMilli;
    private long duration;
    private String session_id;

    /**
     * Only positive stamps are shifted, so an unset 0 never turns negative. For example, start 0,
     * end 9000 and correction 500 give start 0, end 8500, still logged as Session End Data.
     */
    public void correctTime(boolean isEnable, long correctTime) {
        if (isEnable) {
            if (this.startMilli > 0L) {
                this.startMilli -= correctTime;
            }

            if (this.endMilli > 0L) {
                this.endMilli -= correctTime;
            }
        }

    }

    public MSessionBean() {
        this.is_setup = 0;
        this.startMilli = IxnodorTimer.getIxnodorTimeMilli();
        this.endMilli = 0L;
        this.duration = 0L;
        this.session_id = "";
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * The start wins when set; otherwise the end stamp is used, which is 0 when neither is set.
     */
    public long getEffectiveTime() {
        return this.startMilli != 0L ? this.startMilli : this.endMilli;
    }

    public long getEndMilli() {
        return this.endMilli;
    }

    public int getIs_setup() {
        return this.is_setup;
    }

    public String getLogMark() {
        // A start of 0 means an end-only record, an end of 0 means a start-only record, and both
        // set gives Session Data.
        return this.startMilli == 0L ? "Session End Data" : (this.endMilli == 0L ? "Session Start Data" : "Session Data");
    }

    public String getSession_id() {
        return this.session_id;
    }

    public long getStartMilli() {
        return this.startMilli;
    }

    /**
     * duration is stored separately and is never derived from startMilli and endMilli.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndMilli(long endMilli) {
        this.endMilli = endMilli;
    }

    public void setIs_setup(int is_setup) {
        this.is_setup = is_setup;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStartMilli(long startMilli) {
        this.startMilli = startMilli;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(this.parseToStringAndMark("ses_id", this.session_id));
        builder.append(this.parseToStringAndMark("st", this.startMilli));
        builder.append(this.parseToStringAndMark("et", this.endMilli));
        builder.append(this.parseToString("duration", this.duration));
        builder.append("}");
        return builder.toString();
    }

    public String getBeanProName() {
        return jsonPropName;
    }

    public int getCollectType() {
        return 0;
    }
}
