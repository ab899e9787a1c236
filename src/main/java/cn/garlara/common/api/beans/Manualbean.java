package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 自提站: a pick-up place for manual delivery.
 */
public class Manualbean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
