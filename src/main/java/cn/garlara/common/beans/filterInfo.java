package cn.garlara.common.beans;

/**
 * One brand or label in the filter panel: brands carry only a name, labels also their tag id.
 */
public class filterInfo {

    private String name;
    private int tagId;
    /**
     * Whether the row is checked in the panel; false when created.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
