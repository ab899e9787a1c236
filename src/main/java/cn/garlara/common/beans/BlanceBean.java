/*
 * Holds three money amounts as strings, so no parsing, rounding or arithmetic happens here, and
 * callers must convert them before comparing or adding them.
 */
package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * 余额信息
 */
public class BlanceBean implements Serializable {

    /**
     * All three start null and stay null until their setters run, and no relation between the
     * three amounts is checked.
     */
    private String balanceMoney;
    private String lockMoney;
    private String usableMoney;

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public String getLockMoney() {
        return lockMoney;
    }

    public String getUsableMoney() {
        return usableMoney;
    }

    public void setBalanceMoney(String balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public void setLockMoney(String lockMoney) {
        this.lockMoney = lockMoney;
    }

    public void setUsableMoney(String usableMoney) {
        this.usableMoney = usableMoney;
    }
}
