/*
 * Carries a formatId together with three double amounts named erpAbcon, fqty and goodsNumber, and
 * stores each value as given without checks.
 */
package cn.garlara.common.beans;

import java.io.Serializable;

public class fqtyBean implements Serializable {

    private double erpAbcon;
    /**
     * Boxed Long, unlike the three primitive doubles, so it can be null and unboxing it into a
     * long throws NullPointerException.
     */
    private Long formatId;
    private double fqty;
    private double goodsNumber;

    public double getErpAbcon() {
        return erpAbcon;
    }

    public Long getFormatId() {
        return formatId;
    }

    public double getFqty() {
        return fqty;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public void setErpAbcon(double erpAbcon) {
        this.erpAbcon = erpAbcon;
    }

    public void setFormatId(Long formatId) {
        this.formatId = formatId;
    }

    public void setFqty(double fqty) {
        this.fqty = fqty;
    }

    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
