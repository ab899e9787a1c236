package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * Holds a companyId, an appType and an appHash, and the getters and setters pass each value
 * through unchanged.
 */
public class versionInfo implements Serializable {

    /**
     * Boxed Integer, so it may be null, and unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer companyId;
    private String appType;
    private String appHash;

    public String getAppHash() {
        return appHash;
    }

    public String getAppType() {
        return appType;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }
}
