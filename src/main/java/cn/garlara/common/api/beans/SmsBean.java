package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * Answer of a verification code request.
 */
public class SmsBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
