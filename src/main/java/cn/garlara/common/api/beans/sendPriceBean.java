/*
 * Holds one nullable Double, leastPrice, which stays null until setLeastPrice is called.
 */
package cn.garlara.common.api.beans;

public class sendPriceBean {
    private Double leastPrice;
    public Double getLeastPrice() {
        return leastPrice;
    }
    public void setLeastPrice(Double leastPrice) {
        this.leastPrice = leastPrice;
    }
}
