package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A goods category of a seller (sellercategory/list).
 */
public class MenuInfo implements Serializable {
    private String categoryCode;
    private int categoryId;
    private String categoryName;
    private long scId;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setScId(long scId) {
        this.scId = scId;
    }
}
