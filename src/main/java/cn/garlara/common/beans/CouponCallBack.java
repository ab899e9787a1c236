/*
 * Wraps one total amount as a double, fixed at construction because the class has no setter.
 */
package cn.garlara.common.beans;

public class CouponCallBack {
    private double totalAmount;

    public CouponCallBack(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
