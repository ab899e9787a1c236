package cn.garlara.common.beans;

/**
 * The name of the sub-system the web page is in; an empty or null name hides the system bar.
 */
public class SystemName {

    private String name;

    public SystemName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
