/*
 * Static string helpers for URL hosts, generated identifiers, emptiness checks and character-level
 * replace and split, built on plain loops, java.net.URL and regular expressions. Most methods
 * return their input unchanged, or an empty result, on null or unparseable input rather than
 * throwing. No state is shared between the methods.
 */
package com.ixnodor.agent.app.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {


    /**
     * Get domain.
     */
    public static String getDomain(String url) {
        // If the text doesn't parse as a URL, the exception is ignored and the original string is
        // returned unchanged.
        try {
            URL url1 = new URL(url);
            url = url1.getHost();
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Get unique id.
     */
    public static String getUniqueID() {
        // 生成唯一UUID
        UUID tempUUID = new UUID(System.currentTimeMillis(), System.nanoTime());
        String uuidString = tempUUID.toString();
        String currentTimeString = String.valueOf(System.currentTimeMillis()) + String.valueOf(System.nanoTime());
        // Both halves of the returned UUID are int hash codes, widened to long, of strings built
        // from the two clock readings.
        tempUUID = new UUID(uuidString.hashCode(), uuidString.hashCode() | currentTimeString.hashCode());
        uuidString = tempUUID.toString();
        return uuidString;
    }

    /**
     * Has domain
     */
    public static boolean hasDomain(String url, String domain) {
        boolean result = false;
        try {
            URL url1 = new URL(url);
            // The host match is a substring test, so domain example.com matches host
            // api.example.com; a malformed URL prints a stack trace and gives false.
            if (url1.getHost().contains(domain)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty too; for example, three spaces return true.
        if (str == null) {
            return true;
        }

        if (str.equals("")) {
            return true;
        }

        if (str.trim().equals("")) {
            return true;
        }

        return false;
    }

    /**
     * Is Timestamp.
     */
    public static boolean isTimestamp(long timeStamp) {
        boolean flag = false;
        // Only the decimal digit count is checked, so any 13-digit value such as 1000000000000
        // passes, and a minus sign counts toward the length.
        if (String.valueOf(timeStamp).length() == 13) {
            flag = true;
        }
        return flag;
    }

    /**
     * Parse URL domain
     */
    public static String parseUrlDomain(String url) {
        String pt = "";
        if (url != null) {
            // A scheme is added when missing so the ://[^/]+ pattern can find the authority, and
            // substring(3) then drops the leading ://.
            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                url = "http://" + url;
            }
            Pattern p = Pattern.compile("://[^/]+");
            Matcher m = p.matcher(url);
            if (m.find()) {
                pt = m.group().substring(3);
            }

            // Without a slash, the query stays inside the match and is cut here: example.com?x=1
            // becomes example.com. A port such as :8080 is kept.
            if (pt.trim().indexOf("?") > -1) {
                pt = pt.substring(0, pt.indexOf("?"));
            }
        }

        return pt;
    }

    /**
     * 替换
     *
     * @param oldReplace 原有字符串
     * @param str        要改成的
     */
    public static String replace(String source, String oldReplace, String str) {
        if (source == null || str == null) {
            return source;
        }

        if (oldReplace == null) {
            return source;
        }

        if (source.indexOf(oldReplace) < 0) {
            return source;
        }

        // The loop keeps a sliding window the length of oldReplace. A full window equal to
        // oldReplace is replaced and cleared; otherwise its first character is emitted and the
        // window slides one place. Example: replacing ab with X in aab emits a for window aa, then
        // X for window ab, giving aX. An empty oldReplace never fills the window, so the source
        // comes back unchanged.
        StringBuilder sb = new StringBuilder();
        StringBuilder target = new StringBuilder();
        int oldReplaceLength = oldReplace.length();
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            target.append(ch);
            if (target.length() != oldReplaceLength) {
                continue;
            }

            if (target.toString().equals(oldReplace)) {
                sb.append(str);
                target.delete(0, target.length());
            } else {
                sb.append(target.charAt(0));
                target.delete(0, 1);
            }
        }

        // Leftover characters, fewer than a full window, are flushed here.
        sb.append(target);
        return sb.toString();
    }

    /**
     * 按指定字符分隔字符串
     *
     * @param c      分隔的字符
     * @param source 要分隔的字符串
     * @return 字符列表
     */
    public static List<String> split(char c, String source) {
        // Empty pieces are dropped: separators at the ends or in a row produce no empty strings,
        // so splitting ,a,,b, on a comma gives [a, b].
        List<String> list = new ArrayList<>();
        if (source == null) {
            return list;
        }

        StringBuilder builder = new StringBuilder();
        char ch;
        for (int i = 0; i < source.length(); i++) {
            ch = source.charAt(i);
            if (ch == c) {
                if (builder.length() > 0) {
                    if (builder.length() > 0) {
                        list.add(builder.toString());
                        builder.delete(0, builder.length());
                    }
                }
            } else {
                builder.append(ch);
            }
        }

        if (builder.length() > 0) {
            list.add(builder.toString());
        }

        return list;
    }

    /**
     * substring add
     */
    public static String substringAdd(String source, String str) {
        if (source == null) {
            return source;
        }

        // Prepends str unless source already starts with it; a null str throws inside the try and
        // the source comes back unchanged.
        try {
            if (!source.startsWith(str)) {
                source = str + source;
            }
        } catch (Exception e) {
            ;
        }

        return source;
    }

    /**
     * substring reduce
     */
    public static String substringReduce(String source, String str) {
        if (source == null) {
            return source;
        }

        try {
            // Removes one trailing copy of str only, so path// with / gives path/; a null str
            // leaves the source unchanged.
            if (source.endsWith(str)) {
                source = source.substring(0, source.length() - str.length());
            }
        } catch (Exception e) {
            ;
        }

        return source;
    }

    /**
     * 替换
     *
     * @param oldChar 原有字符
     * @param newStr  要改成的
     */
    public static String replace(String source, char oldChar, String newStr) {
        if (source == null || newStr == null) {
            return source;
        }

        if (source.indexOf(String.valueOf(oldChar)) < 0) {
            return source;
        }

        // Each occurrence of oldChar becomes newStr, so an empty newStr deletes them.
        StringBuilder sb = new StringBuilder();
        char ch;
        for (int i = 0; i < source.length(); i++) {
            ch = source.charAt(i);
            if (ch == oldChar) {
                sb.append(newStr);
            } else {
                sb.append(ch);
            }
        }

        source = sb.toString();
        return source;
    }

    /**
     * Remove all whitespace.
     */
    public static String replace(String source) {
        if (source == null || Objects.equals(source, "")) {
            return "";
        } else {
            // Deletes every run of whitespace matched by \s; null or empty input gives an empty
            // string rather than null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(source);
            source = m.replaceAll("");
        }
        return source;
    }



}
