/*
 * Holds a list of item records as a plain data container. The outer class only stores and hands
 * back the list, and each nested ItemsBean carries buyer, seller, goods, order and delivery values
 * through matching getter and setter pairs. No method computes, checks or converts anything, so
 * values come out exactly as they went in. Most item fields are typed Object and accept any value,
 * while a few are int or double and default to zero when never set. There is no required call
 * order: any getter may run before its setter and then returns the default.
 */
package cn.garlara.common.api;

import java.util.List;

public class Test {

    /**
     * Starts as null until setItems is called, so callers that read getItems before that must
     * handle null.
     */
    private List<ItemsBean> items;

    /**
     * Returns the stored list reference itself, not a copy, so changes made through the returned
     * list show up in this object.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the given reference as is, including null or an empty list, and later changes the
     * caller makes to that list are seen here too.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested class, so instances can be created without an outer Test, and it shares no
     * state with the outer list holder.
     */
    public static class ItemsBean {
        private Object buyer;
        private Object buyerFinishTime;
        /**
         * buyerId, formatId, isSelected, methodId and sellerId are int, so an unset value reads as
         * 0 and cannot be told apart from an explicit 0.
         */
        private int buyerId;
        private Object buyerStatus;
        private Object createTime;
        private Object deliveryFinishTime;
        private Object deliveryMoney;
        private Object deliveryReceiveTime;
        private Object deliveryStatus;
        private Object deliveryType;
        private int formatId;
        private Object goodsAmount;
        private Object goodsFormat;
        /**
         * goodsNumber is a double that defaults to 0.0, and goodsNumberOld below is an Object with
         * no link to it, so setting one never changes the other.
         */
        private double goodsNumber;
        private Object goodsNumberOld;
        private Object goodsPrice;
        /**
         * id and orderId are both typed Object and are independent; nothing ties one to the other
         * or checks for null.
         */
        private Object id;
        private int isSelected;
        private int methodId;
        private Object orderId;
        private Object orderInfo;
        private Object orderNumber;
        private Object orderStatus;
        private Object remark;
        private Object seller;
        private Object sellerFinishTime;
        private int sellerId;
        private Object sellerStatus;

        public Object getBuyer() {
            return buyer;
        }

        public Object getBuyerFinishTime() {
            return buyerFinishTime;
        }

        public int getBuyerId() {
            return buyerId;
        }

        public Object getBuyerStatus() {
            return buyerStatus;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public Object getDeliveryFinishTime() {
            return deliveryFinishTime;
        }

        public Object getDeliveryMoney() {
            return deliveryMoney;
        }

        public Object getDeliveryReceiveTime() {
            return deliveryReceiveTime;
        }

        public Object getDeliveryStatus() {
            return deliveryStatus;
        }

        public Object getDeliveryType() {
            return deliveryType;
        }

        public int getFormatId() {
            return formatId;
        }

        public Object getGoodsAmount() {
            return goodsAmount;
        }

        public Object getGoodsFormat() {
            return goodsFormat;
        }

        public double getGoodsNumber() {
            return goodsNumber;
        }

        public Object getGoodsNumberOld() {
            return goodsNumberOld;
        }

        public Object getGoodsPrice() {
            return goodsPrice;
        }

        public Object getId() {
            return id;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public int getMethodId() {
            return methodId;
        }

        public Object getOrderId() {
            return orderId;
        }

        public Object getOrderInfo() {
            return orderInfo;
        }

        public Object getOrderNumber() {
            return orderNumber;
        }

        public Object getOrderStatus() {
            return orderStatus;
        }

        public Object getRemark() {
            return remark;
        }

        public Object getSeller() {
            return seller;
        }

        public Object getSellerFinishTime() {
            return sellerFinishTime;
        }

        public int getSellerId() {
            return sellerId;
        }

        public Object getSellerStatus() {
            return sellerStatus;
        }

        /**
         * Setters for Object fields store the argument unchanged, so a caller can put a String, a
         * number, a map or null here, and the matching getter returns that same object.
         */
        public void setBuyer(Object buyer) {
            this.buyer = buyer;
        }

        public void setBuyerFinishTime(Object buyerFinishTime) {
            this.buyerFinishTime = buyerFinishTime;
        }

        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }

        public void setBuyerStatus(Object buyerStatus) {
            this.buyerStatus = buyerStatus;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setDeliveryFinishTime(Object deliveryFinishTime) {
            this.deliveryFinishTime = deliveryFinishTime;
        }

        public void setDeliveryMoney(Object deliveryMoney) {
            this.deliveryMoney = deliveryMoney;
        }

        public void setDeliveryReceiveTime(Object deliveryReceiveTime) {
            this.deliveryReceiveTime = deliveryReceiveTime;
        }

        public void setDeliveryStatus(Object deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
        }

        public void setDeliveryType(Object deliveryType) {
            this.deliveryType = deliveryType;
        }

        public void setFormatId(int formatId) {
            this.formatId = formatId;
        }

        public void setGoodsAmount(Object goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public void setGoodsFormat(Object goodsFormat) {
            this.goodsFormat = goodsFormat;
        }

        public void setGoodsNumber(double goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setGoodsNumberOld(Object goodsNumberOld) {
            this.goodsNumberOld = goodsNumberOld;
        }

        public void setGoodsPrice(Object goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public void setMethodId(int methodId) {
            this.methodId = methodId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public void setOrderInfo(Object orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setOrderNumber(Object orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setOrderStatus(Object orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setSeller(Object seller) {
            this.seller = seller;
        }

        public void setSellerFinishTime(Object sellerFinishTime) {
            this.sellerFinishTime = sellerFinishTime;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public void setSellerStatus(Object sellerStatus) {
            this.sellerStatus = sellerStatus;
        }
    }
}
