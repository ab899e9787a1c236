/*
 * Base for collected data records that build their JSON by hand. Subclasses supply a property
 * name, log mark, collect type and effective time, and can shift their time, while the shared
 * helpers format one "name":value pair.
 */
package com.ixnodor.agent.app.mobile.bean;

import java.util.List;

public abstract class BaseBean {
    public static final String q = "\"";
    /**
     * 用户session id 标签
     */
    public static final String SESSION_ID = "ses_id";

    public abstract String getBeanProName();

    /**
     * 获取数据日志的mark值
     */
    public abstract String getLogMark();

    public abstract int getCollectType();

    public abstract void correctTime(boolean offsetEnabled, long timeDiff);

    public abstract long getEffectiveTime();

    public String parseToString(String propName, Object value) {
        if (value instanceof String) {
            // The value is wrapped in quotes but not escaped here.
            return q + propName + q + ":" + q + value.toString() + q;
        } else if (value instanceof List) {
            return q + propName + q + ":" + value.toString();
        } else if (value == null) {
            // null becomes an empty quoted string; for example, parseToString("a", null) gives
            // "a":"".
            return q + propName + q + ":\"\"";
        } else {
            // Numbers and other values are written unquoted; for example, ("st", 5) gives "st":5.
            return q + propName + q + ":" + value.toString();
        }
    }

    public String parseToStringAndMark(String propName, Object value) {
        return parseToString(propName, value) + ",";
    }

    public String parseToStringStartMark(String propName, Object value) {
        return "," + parseToString(propName, value);
    }
}
