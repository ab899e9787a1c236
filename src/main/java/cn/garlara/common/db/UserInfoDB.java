package cn.garlara.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored login: the account phone, the company it signed in to, its token and name.
 * phoneCompanyId is the phone followed by the company id.
 */
@Entity
public class UserInfoDB {
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private String accountPhone;
    private Long companyId;
    private String token;
    private String trueName;
    private String phoneCompanyId;

    @Generated
    public UserInfoDB(Long id, Long userId, String accountPhone, Long companyId, String token, String trueName, String phoneCompanyId) {
        this.id = id;
        this.userId = userId;
        this.accountPhone = accountPhone;
        this.companyId = companyId;
        this.token = token;
        this.trueName = trueName;
        this.phoneCompanyId = phoneCompanyId;
    }

    @Generated
    public UserInfoDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccountPhone() {
        return this.accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public Long getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTrueName() {
        return this.trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getPhoneCompanyId() {
        return this.phoneCompanyId;
    }

    public void setPhoneCompanyId(String phoneCompanyId) {
        this.phoneCompanyId = phoneCompanyId;
    }

}
