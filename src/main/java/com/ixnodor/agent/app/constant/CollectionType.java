package com.ixnodor.agent.app.constant;

/**
 * 各功能点的常量点位
 */
public class CollectionType {
    // base collection type
    public static final int BASE_TYPE = 0x00;
    // crash
    public static final int CRASH_TYPE = 0x01;
    // anr
    public static final int ANR_TYPE = 0x02;
    // h5
    public static final int H5_TYPE = 0x03;
    // http
    public static final int HTTP_TYPE = 0x04;
    // add_header
    public static final int ADD_HEADER_TYPE = 0x05;
    // view
    public static final int VIEW_TYPE = 0x06;
    // event
    public static final int EVENT_TYPE = 0x07;
    // native socket
    public static final int SOCKET_TYPE = 0x08;
    // libcurl
    public static final int CURL_TYPE = 0x09;
    // post params
    public static final int POSTPARAMS_TYPE = 0x0A;
    // http header
    public static final int HTTPHEADER_TYPE = 0x0B;
    // free network send
    public static final int FREESEND_TYPE = 0x0C;
    // wifi send
    public static final int WIFISEND_TYPE = 0x0D;
    // live data
    public static final int LIVE_TYPE = 0x0E;
    // interactive info
    public static final int INTERACTIVE_TYPE = 0x0F;
    // thread
    public static final int THREAD_TYPE = 0x10;
    // json
    public static final int JSON_TYPE = 0x11;
    // bitmap
    public static final int BITMAP_TYPE = 0x12;
    // sqlite
    public static final int SQLITE_TYPE = 0x13;
}
