package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A coupon of the buyer. status 0 unused, 1 used, other values out of date.
 */
public class MyCoupon implements Serializable {
    private double couponMoney;
    /** epoch milliseconds */
    private long endTime;
    private double fullMoney;
    private String goodsBrand;
    /** epoch milliseconds */
    private long startTime;
    private int status;

    public double getCouponMoney() {
        return couponMoney;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getFullMoney() {
        return fullMoney;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }
}
