package cn.garlara.common.beans;

/**
 * A key and value for the web page's storage (window.setAppStorage).
 */
public class SendH5 {

    private String key;
    private String value;

    public SendH5(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
