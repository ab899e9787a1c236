package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A goods of a group buying (团购).
 */
public class GroupsItemVo implements Serializable {
    private long formatId;
    private String formatName;
    private int formatNum;
    /** market price */
    private double formatPrice;
    private String goodsBrand;
    private String goodsLabel;
    private String goodsName;
    /** quantity chosen on the detail screen, 0 from the server */
    private int goodsNumber;
    private double groupPrice;
    private long itemId;
    private String picUrl;
    private long sellerId;
    private String unitName;

    public long getFormatId() {
        return formatId;
    }

    public String getFormatName() {
        return formatName;
    }

    public int getFormatNum() {
        return formatNum;
    }

    public double getFormatPrice() {
        return formatPrice;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public String getGoodsLabel() {
        return goodsLabel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public long getItemId() {
        return itemId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getSellerId() {
        return sellerId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }
}
