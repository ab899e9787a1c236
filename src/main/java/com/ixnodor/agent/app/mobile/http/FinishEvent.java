package com.ixnodor.agent.app.mobile.http;

import java.util.EventObject;

/**
 * What a counted stream knows when it ends: the bytes that went through it, the captured
 * response body (input streams of error responses) or request body (output streams), and the
 * exception for an error end.
 */
public class FinishEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final long bytes;
    private final Exception exception;
    private final String responseBody;
    private final String params;

    public FinishEvent(FinishListenerSource source, long bytes, String responseBody, String params) {
        this(source, bytes, responseBody, params, null);
    }

    public FinishEvent(FinishListenerSource source, long bytes, String responseBody, String params, Exception exception) {
        super(source);
        this.bytes = bytes;
        this.responseBody = responseBody == null ? "" : responseBody;
        this.params = params == null ? "" : params;
        this.exception = exception;
    }

    /**
     * Bytes read or written through the stream.
     */
    public long getBytes() {
        return bytes;
    }

    /**
     * The exception that ended the stream, null for a normal end.
     */
    public Exception getException() {
        return exception;
    }

    /**
     * The start of the response body for error responses, otherwise "".
     */
    public String getResponseBody() {
        return responseBody;
    }

    /**
     * The start of the written request body (output streams), otherwise "".
     */
    public String getParams() {
        return params;
    }
}
