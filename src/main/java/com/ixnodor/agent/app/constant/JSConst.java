/*
 * Defines the JavaScript injection settings twice. JS holds the text values: head or body, auto,
 * code or link, and auto or local. The other nested classes hold integer codes starting at 1. In
 * the integer codes link is 2 and code is 3, which is the reverse of the order of the text values.
 */
package com.ixnodor.agent.app.constant;

/**
 * js mode.
 *
 */

public class JSConst {


    public class JS {
        /* injection position */
        public static final String JSPOSITION_HEAD = "head";
        public static final String JSPOSITION_BODY = "body";
        /* injection js mode */
        public static final String JSMODE_AUTO = "auto";
        public static final String JSMODE_CODE = "code";
        public static final String JSMODE_LINK = "link";
        /* js mode */
        public static final String JSCODE_AUTO = "auto";
        public static final String JSCODE_LOCAL = "local";
    }

    public class JSInjectPosition {
        public static final int JSINJECT_POSITION_HEAD = 1;
        public static final int JSINJECT_POSITION_BODY = 2;
    }

    public class JSInjectMode {
        public static final int JSINJECT_MODE_AUTO = 1;
        public static final int JSINJECT_MODE_LINK = 2;
        public static final int JSINJECT_MODE_CODE = 3;
    }

    public class JSCodeType {
        public static final int JSCODE_AUTO = 1;
        public static final int JSCODE_LOCAL = 2;
    }
}
