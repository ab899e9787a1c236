package cn.garlara.common.beans;

/**
 * The reply of refreshToken: the new token and its time (SpConstant.TOKEN, SpConstant.TOKEN_TIME).
 */
public class TokenBean {

    private String token;
    private long tokenTime;

    public String getToken() {
        return token;
    }

    public long getTokenTime() {
        return tokenTime;
    }
}
