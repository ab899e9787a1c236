package cn.garlara.common.beans;

/**
 * What a launcher shortcut asks the web page to open, sent to it as JSON; type "6" is the
 * report page.
 */
public class shortcutVo {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
