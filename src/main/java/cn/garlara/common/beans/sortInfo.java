package cn.garlara.common.beans;

/**
 * One sort option of the filter bar, with whether it is the chosen one.
 */
public class sortInfo {

    private String name;
    private boolean check;

    public sortInfo(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
