package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 团购: a group buying with its goods. Times are "yyyy-MM-dd HH:mm:ss"; status 1 means the
 * group has succeeded.
 */
public class GroupsVo implements Serializable {
    private String beginTime;
    /** least amount one buyer has to buy */
    private double buyerAmt;
    private String endTime;
    private long groupId;
    private String groupLogo;
    private String groupTitle;
    private List<GroupsItemVo> itemList;
    private int joinNum;
    /** amount still missing */
    private double laveAmt;
    /** amount at which the group succeeds */
    private double minAmt;
    private int status;

    public String getBeginTime() {
        return beginTime;
    }

    public double getBuyerAmt() {
        return buyerAmt;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<GroupsItemVo> getItemList() {
        return itemList;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public double getLaveAmt() {
        return laveAmt;
    }

    public double getMinAmt() {
        return minAmt;
    }

    public int getStatus() {
        return status;
    }
}
