package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * One payment method that the server allows: type 0 WeChat, 1 Alipay, 2 not offered in the
 * app, 4 balance; name is its label.
 */
public class payItem implements Serializable {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
