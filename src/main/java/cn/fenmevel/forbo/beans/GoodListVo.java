package cn.fenmevel.forbo.beans;

import java.util.List;

/**
 * Filter of a goods list request (goods/list), sent as JSON. Fields left null are not sent.
 */
public class GoodListVo {
    private String activityId;
    private List<String> brandList;
    private String buyerId;
    private String categoryCode;
    private String collect;
    private String formatId;
    private String goodsId;
    private String isActivity;
    private String isCommon;
    private String keyword;
    private Integer orderByType;
    /** page number */
    private String p;
    /** page size */
    private String s;
    private List<Integer> tagIdList;
    /** the seller */
    private String userId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBrandList(List<String> brandList) {
        this.brandList = brandList;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrderByType(Integer orderByType) {
        this.orderByType = orderByType;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setTagIdList(List<Integer> tagIdList) {
        this.tagIdList = tagIdList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
