package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * The WeChat pay parameters that the server signed.
 */
public class WxPayInfo implements Serializable {
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
