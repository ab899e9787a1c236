/*
 * Holds one ANR report and serializes it to a JSON object through the BaseBean helpers. The submit
 * time is stamped at construction, can be replaced by its setter and is shifted by correctTime.
 * When no session id was set, toString uses SessionProcessor's current id at serialization time.
 * The free-text fields are escaped with JsonSpread before they are formatted.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.IxnodorTimer;
import com.ixnodor.agent.app.util.JsonSpread;

public class MAnrBean extends BaseBean {

    /**
     * Returned by getBeanProName as this record type's property name.
     */
    public static final String jsonPropName = "anr_infos";
    private String anrID = "";
    /**
     * Stamped from the SDK timer when the object is built, so it reflects creation time unless
     * setSubmitTimeMilli replaces it.
     */
    private long submitTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
    /**
     * Defaults to 1 and is written under the key "ia".
     */
    private int isAnr = 1;
    private String anrType = "";
    private String shortDesc = "";
    private String anrLogcat = "";
    private String allThread = "";
    private String anrThread = "";
    private String anrTrace = "";
    private long mem_free = 0;
    private int cpu_used = 0;
    private String sn = "";
    private String rom = "";
    /**
     * Starts as null, unlike the other strings, so that toString can tell no session was set and
     * fall back to the current one.
     */
    private String session_id = null;
    private String web_url = "";
    private String event_id = "";
    private String view_id = "";
    private String target_name = "";

    @Override
    public String getBeanProName() {
        return jsonPropName;
    }

    @Override
    public String getLogMark() {
        return "ANR Data";
    }

    @Override
    public int getCollectType() {
        return 2;
    }

    /**
     * The submit time, including any shift applied by correctTime.
     */
    public long getEffectiveTime() {
        return submitTimeMilli;
    }

    @Override
    public void correctTime(boolean offsetEnabled, long timeDiff) {
        // For example, a submit time of 10000 with timeDiff 300 becomes 9700; with offsetEnabled
        // false the time stays as set.
        if (offsetEnabled) {
            submitTimeMilli -= timeDiff;
        }
    }

    public String getAllThread() {
        return allThread;
    }

    public String getAnrID() {
        return anrID;
    }

    public String getAnrLogcat() {
        return anrLogcat;
    }

    public String getAnrThread() {
        return anrThread;
    }

    public String getAnrTrace() {
        return anrTrace;
    }

    public String getAnrType() {
        return anrType;
    }

    public int getCpu_used() {
        return cpu_used;
    }

    public String getEvent_id() {
        return event_id;
    }

    public int getIsAnr() {
        return isAnr;
    }

    public long getMem_free() {
        return mem_free;
    }

    public String getRom() {
        return rom;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getSn() {
        return sn;
    }

    public long getSubmitTimeMilli() {
        return submitTimeMilli;
    }

    public String getTarget_name() {
        return target_name;
    }

    public String getView_id() {
        return view_id;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setAllThread(String allThread) {
        this.allThread = allThread;
    }

    public void setAnrID(String anrID) {
        this.anrID = anrID;
    }

    public void setAnrLogcat(String anrLogcat) {
        this.anrLogcat = anrLogcat;
    }

    public void setAnrThread(String anrThread) {
        this.anrThread = anrThread;
    }

    public void setAnrTrace(String anrTrace) {
        this.anrTrace = anrTrace;
    }

    public void setAnrType(String anrType) {
        this.anrType = anrType;
    }

    public void setCpu_used(int cpu_used) {
        this.cpu_used = cpu_used;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setIsAnr(int isAnr) {
        this.isAnr = isAnr;
    }

    public void setMem_free(long mem_free) {
        this.mem_free = mem_free;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Replaces the construction stamp; a later correctTime shifts whatever value is set here.
     */
    public void setSubmitTimeMilli(long submitTimeMilli) {
        this.submitTimeMilli = submitTimeMilli;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Every pair except the last is written with parseToStringAndMark, which appends a comma;
        // web_url uses parseToString, so no comma comes before "}".
        buf.append("{").append(parseToStringAndMark("anr_id", anrID))
                .append(parseToStringAndMark("st", submitTimeMilli))
                .append(parseToStringAndMark("ia", isAnr));
        // The fallback session id is read when this method runs, so a record serialized later
        // takes the session current at that moment.
        if (session_id != null) {
            buf.append(parseToStringAndMark(SESSION_ID, session_id));
        } else {
            buf.append(parseToStringAndMark(SESSION_ID, SessionProcessor.getInstance().getSessionId()));
        }
        // Numbers are written unquoted, for example mem_free 2048 gives "mem_free":2048. The
        // escaped text fields are checked for null first, and null is replaced by an empty string
        // before escaping.
        buf.append(parseToStringAndMark("sn", sn))
                .append(parseToStringAndMark("rom", rom))
                .append(parseToStringAndMark("mem_free", mem_free))
                .append(parseToStringAndMark("cpu_used", cpu_used))
                .append(parseToStringAndMark("at", anrType == null ? "" : JsonSpread.escape(anrType)))
                .append(parseToStringAndMark("sd_raw", shortDesc == null ? "" : JsonSpread.escape(shortDesc)))
                .append(parseToStringAndMark("alc", anrLogcat == null ? "" : JsonSpread.escape(anrLogcat)))
                .append(parseToStringAndMark("alt", allThread == null ? "" : JsonSpread.escape(allThread)))
                .append(parseToStringAndMark("ath", anrThread == null ? "" : JsonSpread.escape(anrThread)))
                .append(parseToStringAndMark("atr", anrTrace == null ? "" : JsonSpread.escape(anrTrace)))
                .append(parseToStringAndMark("event_id", event_id))
                .append(parseToStringAndMark("view_id", view_id))
                .append(parseToStringAndMark("target_name", target_name == null ? "" : JsonSpread.escape(target_name)))
                .append(parseToString("web_url", web_url != null ? JsonSpread.escape(web_url) : ""))
                .append("}");
        return buf.toString();
    }
}
