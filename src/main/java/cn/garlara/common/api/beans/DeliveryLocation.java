package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 配送坐标: the courier position and contact. A blank lat or lng means no position yet.
 */
public class DeliveryLocation implements Serializable {
    private String deliveryName;
    private String deliveryPhone;
    private String lat;
    private String lng;

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
