/*
 * Header names for request info and response trace data, each with an alternate spelling, plus
 * Content-Type in two letter cases.
 */
package com.ixnodor.agent.app.constant;

public class HttpHeaderConst {

    /* request map */
    public static final String HTTP_REQUEST_INFO = "IXNODOR_REQUEST_INFO";
    public static final String HTTP_REQUEST_INFO_1 = "CLOUDWISEREQUESTINFO";

    /* response map */
    public static final String HTTP_RESPONSE_TRACE = "IXNODOR_TRACE";
    public static final String HTTP_RESPONSE_TRACE_1 = "CLOUDWISETRACE";
    public static final String HTTP_RESPONSE_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_RESPONSE_CONTENT_TYPE_1 = "content-type";

}
