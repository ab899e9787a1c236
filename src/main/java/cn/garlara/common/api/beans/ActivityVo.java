/*
 * Bundles the details of one activity into a serializable value object: its time window, rule and
 * type codes, quantity limits, discount and gift data. Each property is a plain field with a
 * getter and setter pair, and no method derives or checks one value from another, so callers must
 * keep related fields consistent themselves. Gift entries travel in activityFormatGiftVoList,
 * whose ActivityFormatGiftVo elements are also Serializable, while single gift name and picture
 * fields sit beside that list.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

public class ActivityVo implements Serializable {

    /**
     * Begin and end times are long and default to 0. Nothing checks that the begin time comes
     * before the end time or that they match beginTimeString and endTimeString.
     */
    private long activityBeginTime;
    private String activityDesc;
    private long activityEndTime;
    /**
     * Stays null until set, and the getter returns this same list reference, so edits made through
     * it change this object.
     */
    private List<ActivityFormatGiftVo> activityFormatGiftVoList;
    private int activityId;
    private String activityLogo;

    public long getActivityBeginTime() {
        return activityBeginTime;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public List<ActivityFormatGiftVo> getActivityFormatGiftVoList() {
        return activityFormatGiftVoList;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityLogo() {
        return activityLogo;
    }

    public int getActivityRule() {
        return activityRule;
    }

    public int getActivitySellOut() {
        return activitySellOut;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getBeginTimeString() {
        return beginTimeString;
    }

    public int getBuyerGoodsNumber() {
        return buyerGoodsNumber;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    /**
     * formartIdActivity is a Long kept apart from the int formatId, and setting either one leaves
     * the other untouched.
     */
    public Long getFormartIdActivity() {
        return formartIdActivity;
    }

    public int getFormatGiftNum() {
        return formatGiftNum;
    }

    public int getFormatId() {
        return formatId;
    }

    /**
     * Returns the stored double as it was set, or 0.0 when it was never set; no discount is
     * applied here.
     */
    public double getFormatMinusDiscount() {
        return formatMinusDiscount;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsNameGift() {
        return goodsNameGift;
    }

    /**
     * leftAty, limitAllqty and limitQty are Integer, so these getters can return null, and
     * unboxing that result into an int throws NullPointerException.
     */
    public Integer getLeftAty() {
        return leftAty;
    }

    public Integer getLimitAllqty() {
        return limitAllqty;
    }

    public Integer getLimitQty() {
        return limitQty;
    }

    public long getLocateActivityTime() {
        return locateActivityTime;
    }

    public long getNow() {
        return now;
    }

    public String getPicUrlGift() {
        return picUrlGift;
    }

    public String getUnitNameActivity() {
        return unitNameActivity;
    }

    public void setActivityBeginTime(long activityBeginTime) {
        this.activityBeginTime = activityBeginTime;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityFormatGiftVoList(List<ActivityFormatGiftVo> activityFormatGiftVoList) {
        this.activityFormatGiftVoList = activityFormatGiftVoList;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityLogo(String activityLogo) {
        this.activityLogo = activityLogo;
    }

    public void setActivityRule(int activityRule) {
        this.activityRule = activityRule;
    }

    public void setActivitySellOut(int activitySellOut) {
        this.activitySellOut = activitySellOut;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setBeginTimeString(String beginTimeString) {
        this.beginTimeString = beginTimeString;
    }

    public void setBuyerGoodsNumber(int buyerGoodsNumber) {
        this.buyerGoodsNumber = buyerGoodsNumber;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setFormartIdActivity(Long formartIdActivity) {
        this.formartIdActivity = formartIdActivity;
    }

    public void setFormatGiftNum(int formatGiftNum) {
        this.formatGiftNum = formatGiftNum;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public void setFormatMinusDiscount(double formatMinusDiscount) {
        this.formatMinusDiscount = formatMinusDiscount;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNameGift(String goodsNameGift) {
        this.goodsNameGift = goodsNameGift;
    }

    public void setLeftAty(Integer leftAty) {
        this.leftAty = leftAty;
    }

    public void setLimitAllqty(Integer limitAllqty) {
        this.limitAllqty = limitAllqty;
    }

    public void setLimitQty(Integer limitQty) {
        this.limitQty = limitQty;
    }

    public void setLocateActivityTime(long locateActivityTime) {
        this.locateActivityTime = locateActivityTime;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPicUrlGift(String picUrlGift) {
        this.picUrlGift = picUrlGift;
    }

    public void setUnitNameActivity(String unitNameActivity) {
        this.unitNameActivity = unitNameActivity;
    }

    /**
     * These fields are declared after the methods but are ordinary instance fields, included in
     * default serialization like those at the top.
     */
    private int activityRule;
    private int activitySellOut;
    private String activityTitle;
    private int activityType;
    private int buyerGoodsNumber;
    private Long formartIdActivity;
    private int formatGiftNum;
    private int formatId;
    private double formatMinusDiscount;
    private long goodsId;
    private String goodsNameGift;
    private Integer leftAty;
    private Integer limitAllqty;
    private Integer limitQty;
    private String picUrlGift;

    /**
     * These text forms of the times are stored separately from activityBeginTime and
     * activityEndTime and are not filled from them.
     */
    private String beginTimeString;
    private String endTimeString;

    /**
     * now and locateActivityTime are plain longs set by callers; the class never reads a clock
     * itself.
     */
    private long now;
    private long locateActivityTime;
    private String unitNameActivity;

}
