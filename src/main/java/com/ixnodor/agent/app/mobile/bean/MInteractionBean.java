/*
 * Holds one timed interaction record: its start, duration, thread, class, method and view
 * identity, and an event type. toString turns it into a keyed string for the agent's report under
 * the interactive_infos property. The eventType string drives classification, because
 * getCollectType and getLogMark both branch on the same four values: thread, json, image and db.
 * Adding a type therefore means updating both methods. Callers fill the bean through setters, may
 * shift the start with correctTime, and then call toString.
 */
package com.ixnodor.agent.app.mobile.bean;

public class MInteractionBean extends BaseBean {
    public static final String jsonPropName = "interactive_infos";
    /**
     * Both timestamps stay at -1 until a setter runs; the start is also the value getEffectiveTime
     * reports.
     */
    private long startTimeMilli = -1L;
    private long durationTimeMilli = -1L;
    private boolean threadType = false;
    private long threadID = 0L;
    private String threadName = "";

    private String className = "";
    private String methodName = "";

    private String viewClassName = "";
    private String eventType = "";
    private String view_id = "";
    private String event_id = "";


    /**
     * Only the start moves back by correctTime when isEnable is true, because the duration is a
     * span. For example, a start of 10000 with correctTime 300 becomes 9700.
     */
    public void correctTime(boolean isEnable, long correctTime) {
        if (isEnable) {
            this.startTimeMilli -= correctTime;
        }
    }

    public String getClassName() {
        return className;
    }

    /**
     * Maps eventType to a numeric collect type: thread 16, json 17, image 18, db 19, and any other
     * value, including the default empty string, 15. eventType must not be null, since equals is
     * called on it.
     */
    public int getCollectType() {
        if (eventType.equals("thread")) {
            return 16;
        } else if (eventType.equals("json")) {
            return 17;
        } else if (eventType.equals("image")) {
            return 18;
        } else {
            return eventType.equals("db") ? 19 : 15;
        }
    }

    public long getDurationTimeMilli() {
        return this.durationTimeMilli;
    }

    public long getEffectiveTime() {
        return this.startTimeMilli;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getEvent_id() {
        return this.event_id;
    }

    /**
     * The label is chosen by the same eventType branches as getCollectType, so the two must stay
     * in step; an unrecognized type yields Interaction Data.
     */
    public String getLogMark() {
        if (this.eventType.equals("thread")) {
            return "Thread Data";
        } else if (this.eventType.equals("json")) {
            return "JSON Data";
        } else if (this.eventType.equals("image")) {
            return "Bitmap Data";
        } else {
            return this.eventType.equals("db") ? "Sqlite Data" : "Interaction Data";
        }
    }

    public String getMethodName() {
        return this.methodName;
    }

    public long getStartTimeMilli() {
        return this.startTimeMilli;
    }

    public long getThreadID() {
        return this.threadID;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public String getViewClassName() {
        return this.viewClassName;
    }

    public String getView_id() {
        return this.view_id;
    }

    public boolean isThreadType() {
        return this.threadType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDurationTimeMilli(long durationTimeMilli) {
        this.durationTimeMilli = durationTimeMilli;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setStartTimeMilli(long startTimeMilli) {
        this.startTimeMilli = startTimeMilli;
    }

    public void setThreadID(long threadID) {
        this.threadID = threadID;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThreadType(boolean threadType) {
        this.threadType = threadType;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    /**
     * Writes every field under a short key in a fixed order. view_id goes last through
     * parseToString rather than parseToStringAndMark, so keep that call on whichever entry ends
     * the list.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(this.parseToStringAndMark("st", this.startTimeMilli));
        builder.append(this.parseToStringAndMark("du", this.durationTimeMilli));
        builder.append(this.parseToStringAndMark("ism", this.threadType));
        builder.append(this.parseToStringAndMark("tid", this.threadID));
        builder.append(this.parseToStringAndMark("tn", this.threadName));
        builder.append(this.parseToStringAndMark("tcn", this.className));
        builder.append(this.parseToStringAndMark("mn", this.methodName));
        builder.append(this.parseToStringAndMark("vcn", this.viewClassName));
        builder.append(this.parseToStringAndMark("tp", this.eventType));
        builder.append(this.parseToStringAndMark("event_id", this.event_id));
        builder.append(this.parseToString("view_id", this.view_id));
        builder.append("}");
        return builder.toString();
    }

    public String getBeanProName() {
        return jsonPropName;
    }
}
