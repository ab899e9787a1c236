package cn.garlara.common.beans;

/**
 * The signed-in user and the server addresses, handed to a web page as JSON.
 */
public class JsToAndroidObject {

    private long userId;
    private String token;
    private String userName;
    private String bossTel;
    private String companyId;
    private String version;
    private String baseUrl;
    private String activityUrl;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBossTel(String bossTel) {
        this.bossTel = bossTel;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
