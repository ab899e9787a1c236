package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * One group-buy item of a GroupOrder with the count taken and its group price.
 */
public class GroupOrderItem implements Serializable {

    private long itemId;
    private long sellerId;
    private long formatId;
    private int groupNum;
    private double groupPrice;

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }
}
