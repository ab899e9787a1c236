/*
 * Carries one boolean flag that is required by the only constructor and can be changed later
 * through the setter.
 */
package cn.garlara.common.beans;

public class UnPayEvent {

    private boolean unPay;

    public UnPayEvent(boolean unPay) {
        this.unPay = unPay;
    }

    public boolean isUnPay() {
        return unPay;
    }

    public void setUnPay(boolean unPay) {
        this.unPay = unPay;
    }
}
