package cn.garlara.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search keyword of the history, kept per user and company in insertion order.
 */
@Entity
public class SearchNameDB {
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private Long companyId;
    private String name;

    @Generated
    public SearchNameDB(Long id, Long userId, Long companyId, String name) {
        this.id = id;
        this.userId = userId;
        this.companyId = companyId;
        this.name = name;
    }

    @Generated
    public SearchNameDB() {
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

    public Long getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
