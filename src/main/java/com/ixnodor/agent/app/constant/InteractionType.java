package com.ixnodor.agent.app.constant;

/**
 * interaction types
 */
public class InteractionType {
    // json type
    public static final String TYPE_JSON = "json";
    // image type
    public static final String TYPE_BITMAP = "image";
    // db type
    public static final String TYPE_SQLITE = "db";
    // thread type
    public static final String TYPE_THREAD = "thread";
}
