/*
 * Carries a buyer id together with a list of format-id and quantity pairs, as plain getters and
 * setters with no validation. The list is stored and returned by reference.
 */
package cn.garlara.common.api.beans;

import java.util.List;

public class OrderItemPresentVo {

    private long buyerId;

    private List<OrderItemPresent> orderItemVoList;

    public long getBuyerId() {
        return buyerId;
    }

    public List<OrderItemPresent> getOrderItemVoList() {
        return orderItemVoList;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setOrderItemVoList(List<OrderItemPresent> orderItemVoList) {
        this.orderItemVoList = orderItemVoList;
    }

    public static class OrderItemPresent {
        /**
         * The boxed Long and Double fields read as null until set. Unboxing them into long or
         * double, for example in arithmetic, throws NullPointerException when they are unset.
         */
        private Long formatId;
        private Double goodsNumber;

        public Long getFormatId() {
            return formatId;
        }

        public Double getGoodsNumber() {
            return goodsNumber;
        }

        public void setFormatId(Long formatId) {
            this.formatId = formatId;
        }

        public void setGoodsNumber(Double goodsNumber) {
            this.goodsNumber = goodsNumber;
        }
    }
}
