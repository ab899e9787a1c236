/*
 * Holds a balance amount and a message count as plain fields with getters and setters, defaulting
 * to 0.0 and 0 when unset.
 */
package cn.garlara.common.api.beans;

public class MineInfo {
    private double balanceMoney;

    public double getBalanceMoney() {
        return balanceMoney;
    }

    public int getCountMessage() {
        return countMessage;
    }

    public void setBalanceMoney(double balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public void setCountMessage(int countMessage) {
        this.countMessage = countMessage;
    }

    private int countMessage;


}
