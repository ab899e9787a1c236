package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 订单: the orders of one day.
 */
public class OrderItem implements Serializable {
    private String date;
    /** local state: the day group is unfolded */
    private boolean expand;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public boolean isExpand() {
        return expand;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * An order. Serializable, because it is handed to the order detail screens in an intent.
     * Times are epoch milliseconds.
     */
    public static class ListBean implements Serializable {
        /** wished delivery time */
        private long bestTime;
        /** local state */
        private boolean canCancel;
        /** local state */
        private boolean canPay;
        /** coupon chosen for paying it */
        private double couponMoney;
        private long createTime;
        /** amount to pay after the chosen coupon, "" until one is chosen */
        private String discount = "";
        /** balance locked for it */
        private double lockMoney;
        private int orderId;
        private String orderNumber;
        /** its refund, or null */
        private orderRefundBean orderRefundUnsummary;
        private int orderType;
        private double payAmount;
        private int payStatus;
        /** local state: a reminder was sent */
        private boolean send;
        private double totalAmount;

        public long getBestTime() {
            return bestTime;
        }

        public boolean isCanCancel() {
            return canCancel;
        }

        public boolean isCanPay() {
            return canPay;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDiscount() {
            return discount;
        }

        public double getLockMoney() {
            return lockMoney;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public orderRefundBean getOrderRefundUnsummary() {
            return orderRefundUnsummary;
        }

        public int getOrderType() {
            return orderType;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public boolean isSend() {
            return send;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public void setCanPay(boolean canPay) {
            this.canPay = canPay;
        }

        public void setCouponMoney(double couponMoney) {
            this.couponMoney = couponMoney;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setSend(boolean send) {
            this.send = send;
        }

        /**
         * A refund or exchange of an order. refundType 1 is a refund; for an exchange a negative
         * actualReturn is an amount to pay in addition.
         */
        public static class orderRefundBean implements Serializable {
            private double actualReturn;
            private int refundType;

            public double getActualReturn() {
                return actualReturn;
            }

            public int getRefundType() {
                return refundType;
            }
        }
    }
}
