package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A registered user, as login and register answer it.
 */
public class UserInfo implements Serializable {
    private long id;
    private String token;
    private String userName;
    private String tel;
    private String storeName;
    private long regionId;
    private String areaName;
    private String address;
    private long companyId;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getTel() {
        return tel;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getRegionId() {
        return regionId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public long getCompanyId() {
        return companyId;
    }
}
