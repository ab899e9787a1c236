package cn.garlara.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One cart line of a buyer: a goods format (and work method) of a seller, its count, whether it is
 * selected for checkout (1 selected) and its unit price.
 */
@Entity
public class ShoppingCart {
    @Id(autoincrement = true)
    private Long id;
    private Long buyerId;
    private Long formatId;
    private Long sellerId;
    private Integer goodsNumber;
    private Long methodId;
    private Integer isSelected;
    private double price;

    @Generated
    public ShoppingCart(Long id, Long buyerId, Long formatId, Long sellerId, Integer goodsNumber, Long methodId, Integer isSelected, double price) {
        this.id = id;
        this.buyerId = buyerId;
        this.formatId = formatId;
        this.sellerId = sellerId;
        this.goodsNumber = goodsNumber;
        this.methodId = methodId;
        this.isSelected = isSelected;
        this.price = price;
    }

    @Generated
    public ShoppingCart() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBuyerId() {
        return this.buyerId;
    }

    public void setBuyerId(Long buyerId) {
        this.buyerId = buyerId;
    }

    public Long getFormatId() {
        return this.formatId;
    }

    public void setFormatId(Long formatId) {
        this.formatId = formatId;
    }

    public Long getSellerId() {
        return this.sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public Integer getGoodsNumber() {
        return this.goodsNumber;
    }

    public void setGoodsNumber(Integer goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public Long getMethodId() {
        return this.methodId;
    }

    public void setMethodId(Long methodId) {
        this.methodId = methodId;
    }

    public Integer getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
