package com.ixnodor.agent.app.encryption;

import android.util.Base64;

/**
 * Turns encrypted payloads into Base64 text.
 */
public class Base64Encoder {

    /**
     * Standard Base64 with padding and no line breaks; null gives null.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
