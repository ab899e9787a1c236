package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * An item of a home page picture module (classify / single image / tag / banner). itemType says
 * what a click opens: 1 link, 2 goods id, 3 activity id, 4 goods category, 5 goods tag, 7 brand.
 */
public class GoodsClassify implements Serializable {
    private int activityId;
    private String categoryCode;
    private String goodsBrand;
    private Long goodsId;
    private int goodsTagId;
    /** picture height, 0 when unknown */
    private int high;
    private String itemName;
    private String itemPicUrl;
    private Integer itemType;
    private String linkUrl;
    /** picture width, 0 when unknown */
    private int width;

    public int getActivityId() {
        return activityId;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public int getGoodsTagId() {
        return goodsTagId;
    }

    public int getHigh() {
        return high;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public Integer getItemType() {
        return itemType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getWidth() {
        return width;
    }
}
