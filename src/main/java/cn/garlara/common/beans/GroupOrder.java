package cn.garlara.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy order sent to creatGroupOrder: the group, the buyer, the wished delivery time and the
 * goods taken.
 */
public class GroupOrder implements Serializable {

    private long buyerId;
    private long groupId;
    /**
     * "yyyy-MM-dd HH:mm".
     */
    private String bestTime;
    private List<GroupOrderItem> itemList;

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    public void setItemList(List<GroupOrderItem> itemList) {
        this.itemList = itemList;
    }
}
