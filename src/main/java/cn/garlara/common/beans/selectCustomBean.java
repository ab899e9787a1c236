package cn.garlara.common.beans;

/**
 * A customer company that an account belongs to (checkAccountExist), with the check state of
 * the select list.
 */
public class selectCustomBean {

    private Long companyId;
    private String companyName;
    /**
     * Not sent by the server; false until the user checks the row.
     */
    private boolean select;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
