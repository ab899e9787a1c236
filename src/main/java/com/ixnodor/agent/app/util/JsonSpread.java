package com.ixnodor.agent.app.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for the hand-built JSON of the beans: escaping text that goes between quotes, and
 * turning a header map into a JSON object.
 */
public class JsonSpread {

    /**
     * Escapes text so it can stand inside a JSON string: quotes, backslashes and control
     * characters are written as escapes. Null gives "".
     */
    public static String escape(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '"':
                    builder.append("\\\"");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                default:
                    // Other control characters, and the line separators that break JavaScript
                    // parsers, are written as unicode escapes.
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Writes a map as a JSON object, for example {"Server":"nginx","Set-Cookie":["a=1","b=2"]}.
     * Strings are quoted and escaped, collections and arrays become arrays, numbers and booleans
     * are written bare, other values by their toString(). A null map gives "{}".
     */
    public static String map2Json(Map<String, ?> map) {
        StringBuilder builder = new StringBuilder("{");
        if (map != null) {
            boolean first = true;
            Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                if (entry.getKey() == null) {
                    continue;
                }
                if (!first) {
                    builder.append(",");
                }
                first = false;
                builder.append("\"").append(escape(entry.getKey())).append("\":");
                appendValue(builder, entry.getValue());
            }
        }
        builder.append("}");
        return builder.toString();
    }

    private static void appendValue(StringBuilder builder, Object value) {
        if (value == null) {
            builder.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            builder.append(value.toString());
        } else if (value instanceof Collection) {
            builder.append("[");
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    builder.append(",");
                }
                first = false;
                appendValue(builder, item);
            }
            builder.append("]");
        } else if (value instanceof Object[]) {
            builder.append("[");
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                appendValue(builder, items[i]);
            }
            builder.append("]");
        } else {
            builder.append("\"").append(escape(value.toString())).append("\"");
        }
    }
}
