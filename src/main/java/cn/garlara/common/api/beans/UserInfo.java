package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A registered user.
 */
public class UserInfo implements Serializable {
    private long id;

    public long getId() {
        return id;
    }
}
