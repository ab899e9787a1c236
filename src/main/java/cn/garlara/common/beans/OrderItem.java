package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * One cart line sent in an OrderItemVo (delivery price, settlement and order saving). Not the
 * order list entry api.beans.OrderItem.
 */
public class OrderItem implements Serializable {

    private long cartId;
    private long buyerId;
    private long sellerId;
    private long formatId;
    private long methodId;
    private String goodsName;
    private double goodsNumber;
    private Integer isSelected; // left out (null) when the caller does not set it: then no selection is claimed
    private String remark;

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    public void setMethodId(long methodId) {
        this.methodId = methodId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
