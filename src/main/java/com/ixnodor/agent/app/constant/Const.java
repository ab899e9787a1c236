package com.ixnodor.agent.app.constant;

/**
 * Agent value about storing fixed values.
 * <p>
 */
public class Const {

    /**
     * Response max data to limit.
     */
    public static int responseBodyLimit = 128;
}
