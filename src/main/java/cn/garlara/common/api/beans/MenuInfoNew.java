package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A goods category of a seller with its sub categories (sellerCategory/list).
 */
public class MenuInfoNew implements Serializable {
    private String categoryName;
    /** local choice state */
    private boolean check;
    private List<CategoryBrand> childSellerCategoryVoList;

    public String getCategoryName() {
        return categoryName;
    }

    public boolean getCheck() {
        return check;
    }

    public List<CategoryBrand> getChildSellerCategoryVoList() {
        return childSellerCategoryVoList;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * A sub category.
     */
    public static class CategoryBrand implements Serializable {
        private String categoryCode;
        private String categoryName;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
