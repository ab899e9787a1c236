package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 买家详情 (myIndex): counters of the buyer and the salesmen who serve him.
 */
public class IndexInfo implements Serializable {
    private double balanceMoney;
    private int couponReceiveNum;
    /** unread messages */
    private int msgNum;
    private int noPayNum;
    private int redPacketNum;
    private List<saleInfo> salesVoList;
    private int waitTakeNum;

    public double getBalanceMoney() {
        return balanceMoney;
    }

    public int getCouponReceiveNum() {
        return couponReceiveNum;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public int getNoPayNum() {
        return noPayNum;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public List<saleInfo> getSalesVoList() {
        return salesVoList;
    }

    public int getWaitTakeNum() {
        return waitTakeNum;
    }

    /**
     * A salesman.
     */
    public static class saleInfo implements Serializable {
        private String address;
        private String phone;
        private String trueName;

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getTrueName() {
            return trueName;
        }
    }
}
