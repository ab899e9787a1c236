package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A coupon that can still be claimed (可领优惠券). Serializable, because the list is handed to
 * CouponListActivity in an intent.
 */
public class Coupon implements Serializable {
    /** epoch milliseconds */
    private long endTime;
    /** order amount from which it applies (满...) */
    private int fullMoney;
    /** brand it is limited to, or null */
    private String goodsBrand;
    private long id;
    /** amount taken off */
    private double money;
    /** epoch milliseconds */
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public int getFullMoney() {
        return fullMoney;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public long getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public long getStartTime() {
        return startTime;
    }
}
