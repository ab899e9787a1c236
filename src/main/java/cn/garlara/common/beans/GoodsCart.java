package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * One row of the local cart table as it is sent to the server inside a GoodsListVo.
 */
public class GoodsCart implements Serializable {

    private Long buyerId;
    private Long sellerId;
    private Long formatId;
    private Long methodId;
    private Integer goodsNumber;
    private Integer isSelected;

    public void setBuyerId(Long buyerId) {
        this.buyerId = buyerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public void setFormatId(Long formatId) {
        this.formatId = formatId;
    }

    public void setMethodId(Long methodId) {
        this.methodId = methodId;
    }

    public void setGoodsNumber(Integer goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setIsSelected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "GoodsCart{" +
                "buyerId=" + buyerId +
                ", sellerId=" + sellerId +
                ", formatId=" + formatId +
                ", methodId=" + methodId +
                ", goodsNumber=" + goodsNumber +
                ", isSelected=" + isSelected +
                '}';
    }
}
