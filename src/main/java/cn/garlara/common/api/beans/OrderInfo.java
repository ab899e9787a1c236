package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A created order (orderInfo/add, groups/createOrder).
 */
public class OrderInfo implements Serializable {
    private int orderId;
    private String orderNumber;
    private double totalAmount;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
