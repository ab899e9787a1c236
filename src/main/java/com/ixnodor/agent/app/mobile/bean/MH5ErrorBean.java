/*
 * Holds one script error reported from a web page and renders it as a brace-wrapped key/value
 * string. The error is described by its request id, time, URL, message, line, column, type and
 * stack. While session_id is null, its default, the session id comes from SessionProcessor at
 * serialization time. Unlike the exception, event and fragment beans, it returns no property name
 * or log label and reports an effective time of 0. Its correctTime leaves time unchanged, so time
 * is written exactly as set.
 */
package com.ixnodor.agent.app.mobile.bean;

import com.ixnodor.agent.app.mobile.session.SessionProcessor;
import com.ixnodor.agent.app.util.JsonSpread;

public class MH5ErrorBean extends BaseBean{

    private String request_id = "";
    private long time = 0;
    private String url = "";
    private String msg = "";
    /**
     * Line and column are longs defaulting to 0, so an unset position renders as 0 rather than
     * being left out.
     */
    private long line = 0;
    private long column = 0;
    private String type = "";
    private String stack = "";
    private String session_id = null;

    public MH5ErrorBean() {
        super();
    }

    public long getColumn() {
        return column;
    }

    public long getLine() {
        return line;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getStack() {
        return stack;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setColumn(long column) {
        this.column = column;
    }

    public void setLine(long line) {
        this.line = line;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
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

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // Keys match field names except session_id, which is written as ses_id right after time.
        sb.append("{")
                .append(parseToStringAndMark("request_id",request_id))
                .append(parseToStringAndMark("time", time));

        if (session_id != null) {
            sb.append(parseToStringAndMark("ses_id", session_id));
        } else {
            sb.append(parseToStringAndMark("ses_id", SessionProcessor.getInstance().getSessionId()));
        }

        sb.append(parseToStringAndMark("url",url))
          .append(parseToStringAndMark("msg",msg))
          .append(parseToStringAndMark("line",line))
          .append(parseToStringAndMark("column",column))
          .append(parseToStringAndMark("type",type))
          .append(parseToString("stack",stack == null ? "":JsonSpread.escape(stack))).append("}");
        return sb.toString();
    }
}
