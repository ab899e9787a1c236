package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A goods cell of a home page goods window (classGoodsVo).
 */
public class GoodsCategory implements Serializable {
    /** 0 when the goods has no activity price */
    private double activityPrice;
    private ActivityVo activityVo;
    private String formatName;
    private double formatPrice;
    private String goodsBrand;
    private Long goodsId;
    private String goodsLabel;
    private String goodsName;
    /** relative to ApiUrl.IMG_HEAD */
    private String picUrl;
    private String unitName;

    public double getActivityPrice() {
        return activityPrice;
    }

    public ActivityVo getActivityVo() {
        return activityVo;
    }

    public String getFormatName() {
        return formatName;
    }

    public double getFormatPrice() {
        return formatPrice;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsLabel() {
        return goodsLabel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUnitName() {
        return unitName;
    }
}
