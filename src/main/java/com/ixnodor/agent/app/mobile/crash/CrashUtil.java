/*
 * Turns crash data into one-line text joined by "||". fileRead and fileRead1 each parse a crash
 * dump file into a map with keys jThreadName, signal and cStack, with different rules for which
 * lines go into cStack. printCStack logs a file in chunks. joinStackTrace flattens a Throwable
 * chain into an ExceBean's builder under size limits, while strTrim and getThreadName pull fields
 * out of dump lines.
 */
package com.ixnodor.agent.app.mobile.crash;

import com.ixnodor.agent.app.log.CLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CrashUtil {
    /**
     * Shared across calls: fileRead1 sets it at the "backtrace:" line and clears it at "build id:"
     * or an empty line. Only lines read while it is true are collected.
     */
    private static boolean flag = false;
    /**
     * Separator written after every collected line and frame; JavaCrash turns it back into line
     * breaks for debug logging.
     */
    public static final String LINE = "||";

    /**
     * True only when path names an existing regular file and the delete succeeds; directories and
     * missing paths give false.
     */
    public static boolean deleteFile(String path) {
        File targetFile = new File(path);
        if (targetFile.exists() && targetFile.isFile()) {
            if (targetFile.delete()) {
                CLog.d("file [%s] delete success", path);
                return true;
            };
        };

        return false;
    }

    /**
     * jThreadName and signal are put only when matching lines appear. cStack is added only if the
     * whole file is read without an exception, so a failed read returns a map without it.
     */
    public static Map<String, String> fileRead(String filepath) {
        Map<String, String> map = new HashMap<>();
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)));

            String tempString = null;
            while ((tempString = reader.readLine()) != null) {

                // Blank lines and lines wrapped in *** are skipped, and everything from "java
                // stacktrace:" on is ignored.
                if (tempString.trim().equals("")) continue;
                if (tempString.trim().startsWith("***") && tempString.trim().endsWith("***")) continue;
                if (tempString.trim().startsWith("java stacktrace:")) break;

                // Section headers, matched without trimming, get a && prefix, so "backtrace:"
                // becomes "&&backtrace:||".
                if (tempString.startsWith("backtrace:") || tempString.startsWith("build id:") || tempString.startsWith("logcat:")) {
                    builder.append("&&");
                    builder.append(tempString).append(LINE);

                } else {
                    builder.append(tempString);
                    builder.append(LINE);
                }

                // pid and signal lines have already been appended to cStack above. These checks
                // only copy fields into the map, and a later match overwrites an earlier one.
                if (tempString.trim().startsWith("pid:")) {
                    String name = getThreadName(tempString);
                    CLog.i("Java ThreadName = [%s]", name);
                    map.put("jThreadName", name);
                    continue;
                }
                if (tempString.trim().startsWith("signal")) {
                    CLog.i("Signal = [%s]", tempString.trim());
                    map.put("signal", tempString.trim());
                    continue;
                }
            }
            reader.close();
            map.put("cStack", builder.toString());

            return map;
        } catch (Exception e1) {
            CLog.e("fileRead Exception = ", e1);
        }
        return map;
    }

    /**
     * Logs the file through printCStack first. The first loop records jThreadName and signal until
     * an exact "backtrace:" line. The second loop collects the lines after it, with spaces
     * trimmed.
     */
    public static Map<String, String> fileRead1(String filePath) {

        printCStack(filePath);

        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            String str = br.readLine();
            while (str != null) {
                if (str.startsWith("pid:")) {
                    CLog.d("linear---> [%s]", str);
                    CLog.d("getThreadName---> ", getThreadName(str));
                    map.put("jThreadName", getThreadName(str));
                }
                if (str.startsWith("signal")) {
                    CLog.d("linear---> " + str);
                    map.put("signal", strTrim(str));

                }
                if (str.equals("backtrace:")) {
                    flag = true;
                    str = br.readLine();
                    // The line after "backtrace:" is read before leaving, so the header itself is
                    // never collected.
                    break;
                }
                str = br.readLine();
            }

            // collect backtrace lines until "build id:" or an empty line
            while (str != null) {
                // Once cleared, the flag is not set again in this loop, so nothing after the first
                // "build id:" or empty line is kept. Without a "backtrace:" line the file is
                // already exhausted and cStack stays empty.
                if (str.equals("build id:") || str.equals("")) {
                    flag = false;
                }
                if (flag) {

                    builder.append(strTrim(str));
                    builder.append("||");
                }
                str = br.readLine();
            }

            br.close();

        } catch (Throwable e) {
            CLog.e("file read error", e);

        }
        // Put even after a read error, so cStack holds whatever was collected, possibly an empty
        // string.
        map.put("cStack", builder.toString());
        CLog.d("word --> " + builder.toString());
        return map;
    }

    /**
     * Returns the trimmed text between "name:" and the first ">", so "pid: 12, tid: 34, name: main
     * >>> app <<<" gives "main". If a marker is missing, or ">" comes before "name:", substring
     * throws.
     */
    public static String getThreadName(String str) {
        return str.substring(str.indexOf("name:") + 5, str.indexOf(">")).trim();
    }

    /**
     * Appends each throwable's toString, then its frames as "at ..." lines, then "Caused by: "
     * before the cause. The whole method stops once the builder passes 10240 characters or a
     * throwable has more than 101 frames. A frame line over 200 characters ends only that
     * throwable's frames.
     */
    public static void joinStackTrace(Throwable ex, ExceBean bean) {

        Throwable throwable = ex;
        while (throwable != null && (bean == null || bean.getPrinter() == null || bean.getPrinter().length() <= 10 * 1024)) {
            if (bean == null) bean = new ExceBean();
            bean.getPrinter().append(throwable.toString() + LINE);
            StackTraceElement[] trace = throwable.getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                if (i > 100) return;
                if (bean.getPrinter().length() > 10 * 1024) return;
                String temp = "at " + trace[i].toString() + LINE;
                if (temp.length() > 200) break;
                bean.getPrinter().append(temp);
            }
            throwable = throwable.getCause();
            if (throwable != null) bean.getPrinter().append("Caused by: ").append(LINE);
        }
    }

    /**
     * Logs the buffer and starts a new one before a line would push it past 4000 characters, so
     * 3990 buffered plus a 20-character line flushes first. The \r\n is not counted, so chunks can
     * run slightly over.
     */
    public static void printCStack(String fileName) {
        try {
            BufferedReader reader = null;
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));

            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                if (builder.toString().length() + tempString.length() > 4000) {
                    CLog.e("\r\n%s", builder.toString());
                    builder = new StringBuilder();
                }
                builder.append(tempString);
                builder.append("\r\n");
            }
            CLog.e("\r\n%s", builder.toString());
            reader.close();
        } catch (Exception e) {
            CLog.e("printCStack Exception = ", e);
        }
    }

    /**
     * Strips only space characters from both ends, not tabs. An empty or all-space string gives ""
     * because head passes tail.
     */
    public static String strTrim(String str) {

        int head = 0;
        int tail = str.length() - 1;

        while (head <= tail && str.charAt(head) == ' ') {
            head++;
        }

        while (head <= tail && str.charAt(tail) == ' ') {
            tail--;
        }
        return str.substring(head, tail + 1);
    }
}
