/*
 * Holds a delivery-fee reply: a success flag, a fee and remarks. result is a primitive boolean
 * that reads false when never set, while orderDistributionFee is a Double that stays null, so
 * unboxing it without a check throws NullPointerException.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;

/*** 获取配送费返回数据**/
public class priceDeliveryBean implements Serializable {
    private boolean result; //返回配送费结果状态
    private Double orderDistributionFee;
    private String remarks;

    public Double getOrderDistributionFee() {
        return orderDistributionFee;
    }
    public String getRemarks() {
        return remarks;
    }
    public boolean isResult() {
        return result;
    }
    public void setOrderDistributionFee(Double orderDistributionFee) {
        this.orderDistributionFee = orderDistributionFee;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public void setResult(boolean result) {
        this.result = result;
    }
}
