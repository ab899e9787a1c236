/*
 * String labels for kinds of collected request errors, plus "0" as the default label.
 */
package com.ixnodor.agent.app.constant;

/**
 * 
 * Collect Error Types.
 * <p>
 */
public class HttpErrorType {

    public static final String ERROR_TYPE_HTTP = "http";
    public static final String ERROR_TYPE_NETWORK = "network";
    public static final String ERROR_TYPE_NONET = "nonet";

    public static final String ERROR_TYPE_DEFAULT = "0";
}
