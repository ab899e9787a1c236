/*
 * Static helpers for crash and network reporting: an HTTP status test, hex and MD5 encoding,
 * host:port built from a URL, stack-trace formatting, and rebuilding crash and session beans from
 * stored JSON. The stack helpers end each line with the split separator, and getStackFromThrowable
 * puts the exception header in front of getStackFromStackTrace's output. Several helpers catch
 * failures and return null or an empty string instead of throwing, so callers need to check their
 * results.
 */
package com.ixnodor.agent.app.util;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.mobile.bean.MCrashBean;
import com.ixnodor.agent.app.mobile.bean.MSessionBean;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONObject;

public class CWUtil {
    /**
     * Separator written after every line produced by getStackFromStackTrace and
     * getStackFromThrowable.
     */
    public static final String split = "||";

    /**
     * Every code from 400 upward counts as an error, 5xx included; 3xx redirects and anything
     * lower do not.
     */
    public static boolean isHttpError(int code) {
        if (code >= 400) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty input gives null, not "". Each byte is masked to 0..255 and single-digit
     * values get a leading zero: 0x0A becomes "0a" and -1 becomes "ff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null if the path is not a regular file or if opening, reading or digesting throws.
     * Passing len to update means a short final chunk is hashed only up to its real length, and
     * the 16-byte digest becomes 32 lowercase hex characters.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    public static String getUriFromUrl(String url) {
        try {
            URL tmpUrl = new URL(url);
            return tmpUrl.getHost() + ":" + getPortFromUrl(url);
        } catch (Exception e) {
            CLog.e("Exception = ", e);
        }
        return url + ":" + getPortFromUrl(url);
    }


    /**
     * The first line is e.toString(), followed by one "at ..." line per frame of this exception
     * only; causes are not included.
     */
    public static String printStackTrace(Exception e) {
        StringBuffer buffer = new StringBuffer();
        StackTraceElement[] elements = e.getStackTrace();
        buffer.append(e.toString() + "\n");
        for (int i = 0; i < elements.length; i++) {
            buffer.append("at " + elements[i].toString() + "\n");
        }
        return buffer.toString();
    }

    /**
     * Same line format without a header line; an empty array gives "".
     */
    public static String printStackTrace(StackTraceElement[] elements) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < elements.length; i++) {
            buffer.append("at " + elements[i].toString() + "\n");
        }
        return buffer.toString();
    }

    /**
     * Only the prefix is checked: anything starting with "https" gives 443 and everything else
     * gives 80. A null url throws inside the try and also ends at "80".
     */
    public static String getPortFromUrl(String url) {
        try {
            if (url.startsWith("https")) {
                return "443";
            } else {
                return "80";
            }
        } catch (Exception e) {

        }
        return "80";
    }

    /**
     * 获取Crash
     */
    public static String getResetCrash(JSONObject obj) {
        // getString, getInt and getLong throw when a key is missing or has the wrong type, which
        // makes the whole result null. That covers ses_id, class_name, method_name, lineNum,
        // crash_type, cpu_arch, mem_free, cpu_used, target_name, event_target_name, event_tag,
        // screenshot, is_thread_break, timestamp and collect_time; the opt* fields fall back to
        // defaults instead.
        try {
            MCrashBean crashBean = new MCrashBean();
            crashBean.setSession_id(obj.getString("ses_id"));
            crashBean.setClass_name(obj.getString("class_name"));
            crashBean.setMethod_name(obj.getString("method_name"));
            crashBean.setLineNum(obj.getString("lineNum"));
            crashBean.setCrash_type(obj.getInt("crash_type"));
            crashBean.setCrash_app_version(obj.optString("crash_app_version"));
            crashBean.setCpu_arch(obj.getString("cpu_arch"));
            crashBean.setMem_free(obj.getLong("mem_free"));
            crashBean.setCpu_used(obj.getInt("cpu_used"));
            crashBean.setNative_track(obj.optString("native_track", ""));
            crashBean.setTrack_details(obj.optString("track_details", ""));
            crashBean.setTarget_name(obj.getString("target_name"));
            crashBean.setEvent_target_name(obj.getString("event_target_name"));
            // These debug lines read the same required keys a second time, so a failure here also
            // returns null.
            CLog.d("obj.getString(\"event_target_name\")" + obj.getString("event_target_name"));
            CLog.d("obj.getString(\"event_tag\")" + obj.getString("event_tag"));
            crashBean.setEvent_tag(obj.getString("event_tag"));
            crashBean.setCrash_name(obj.optString("crash_name", ""));
            crashBean.setScreenshot(obj.getString("screenshot"));
            crashBean.setIs_thread_break(obj.getInt("is_thread_break"));
            crashBean.setTimestamp(obj.getLong("timestamp"));
            //崩溃的采集时间
            crashBean.setCollect_time(obj.getLong("collect_time"));
            crashBean.setEvent_id(obj.optString("event_id", ""));
            crashBean.setView_id(obj.optString("view_id", ""));
            crashBean.setIs_foreground(obj.optInt("is_foreground"));
            crashBean.setIs_launch(obj.optInt("is_launch"));
            crashBean.setWeb_url(obj.optString("web_url"));
            //崩溃的StartId
            crashBean.setStart_id(obj.optString("start_id"));
            crashBean.setPackage_name(obj.optString("package_name"));
            return crashBean.toResetString();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取StackTrace
     */
    public static String getStackFromStackTrace(StackTraceElement[] elements) {
        // The check at i > 100 keeps indexes 0 through 100, which is at most 101 frames, each
        // written as "  at <frame>||". A null array throws inside the try and gives "".
        StringBuffer buffer = new StringBuffer();
        try {
            final int N = elements.length;
            for (int i = 0; i < N; i++) {
                if (i > 100) {
                    break;
                }
                buffer.append("  at " + elements[i] + split);
            }
        } catch (Exception e) {
            return "";
        }
        return buffer.toString();
    }

    /**
     * 获取Crash的StackTrace
     */
    public static String getStackFromThrowable(Throwable exception) {
        // A throwable with no frames gives "", not its toString. Otherwise the result is
        // "<toString>||" followed by the frame lines.
        StringBuffer buffer = new StringBuffer();
        try {
            StackTraceElement[] elements = exception.getStackTrace();
            if (elements.length > 0) {
                buffer.append(exception.toString() + split);
                buffer.append(getStackFromStackTrace(elements));
            }
        } catch (Exception e) {
            return "";
        }
        return buffer.toString();
    }

    /**
     * 获取SessionBean
     */
    public static MSessionBean getMSessionFromCrash(JSONObject obj) {
        // Returns null when s_st or s_et is missing or zero. Duration is end minus start, so 1000
        // and 4500 give 3500.
        MSessionBean bean = new MSessionBean();
        try {
            long s_st = obj.optLong("s_st", 0);
            long s_et = obj.optLong("s_et", 0);
            if (s_st == 0 || s_et == 0) {
                return null;
            }
            bean.setIs_setup(obj.optInt("s_set", 0));
            bean.setSession_id(obj.optString("ses_id", ""));
            bean.setStartMilli(s_st);
            bean.setEndMilli(s_et);
            bean.setDuration(bean.getEndMilli() - bean.getStartMilli());
        } catch (Exception e) {
            return null;
        }
        return bean;
    }

}
