/*
 * Carries one gift entry's identifiers, name, picture address, unit name and count as a
 * serializable value object with getter and setter pairs and no logic.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;

public class ActivityFormatGiftVo implements Serializable {

    /**
     * The three id fields are Long, so they stay null until set, while number is an int that
     * defaults to 0.
     */
    private Long formatIdGift;
    private Long goodsIdGift;
    private String goodsNameGift;
    private int number;
    private String picUrlGift;
    private Long unitIdGift;

    public Long getFormatIdGift() {
        return formatIdGift;
    }

    public Long getGoodsIdGift() {
        return goodsIdGift;
    }

    public String getGoodsNameGift() {
        return goodsNameGift;
    }

    public int getNumber() {
        return number;
    }

    public String getPicUrlGift() {
        return picUrlGift;
    }

    public Long getUnitIdGift() {
        return unitIdGift;
    }

    public String getUnitNameGift() {
        return unitNameGift;
    }

    public void setFormatIdGift(Long formatIdGift) {
        this.formatIdGift = formatIdGift;
    }

    public void setGoodsIdGift(Long goodsIdGift) {
        this.goodsIdGift = goodsIdGift;
    }

    public void setGoodsNameGift(String goodsNameGift) {
        this.goodsNameGift = goodsNameGift;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPicUrlGift(String picUrlGift) {
        this.picUrlGift = picUrlGift;
    }

    public void setUnitIdGift(Long unitIdGift) {
        this.unitIdGift = unitIdGift;
    }

    public void setUnitNameGift(String unitNameGift) {
        this.unitNameGift = unitNameGift;
    }

    /**
     * Although it is declared after the methods, this is a normal instance field, so it is
     * serialized and accessed like the others.
     */
    private String unitNameGift;

}
