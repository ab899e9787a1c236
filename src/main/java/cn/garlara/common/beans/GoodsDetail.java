/*
 * Holds the data for one goods item: an ActivityVo, quantity and limit values, int flags, stock
 * status, and three lists of nested beans for formats, methods and pictures. The nested classes
 * DetailProductItem, MethodListBean and picList are static, so each is created on its own and
 * keeps no link back to the outer bean. Every accessor passes values through unchanged. List
 * getters return the stored list, so a caller's edits change this bean. No field is checked or
 * derived from another.
 */
package cn.garlara.common.beans;

import cn.garlara.common.api.beans.ActivityVo;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {

    /**
     * Starts null and is returned exactly as stored, so callers check for null before reading from
     * it.
     */
    private ActivityVo activityVo;
    private List<DetailProductItem> formatList;
    /**
     * fqty is a boxed Double while limitNumber is a primitive double, so an unset fqty is null and
     * unboxing it into a double throws NullPointerException, whereas an unset limitNumber reads
     * 0.0.
     */
    private Double fqty;
    private String fqtyName;
    /**
     * fqtyNumberString and limitNumberString sit beside the numeric fqty and limitNumber, but
     * nothing here keeps each pair in step, so setting one never updates the other.
     */
    private String fqtyNumberString;
    private String goodsAs;
    private String goodsLabel;
    private String goodsName;
    /**
     * isCollect, isLimit and isShowBlacklist are ints rather than booleans, so any int can be
     * stored and an unset one reads 0, while star is a real boolean that reads false.
     */
    private int isCollect;
    private int isLimit;
    private int isShowBlacklist;
    private double limitNumber;
    private String limitNumberString;
    private List<MethodListBean> methodList;
    private List<picList> pictureList;
    /**
     * showStockIsOrder and stockStatus are Integer, so null means unset, and stockStatusName is a
     * separate string that is not derived from stockStatus.
     */
    private Integer showStockIsOrder;
    private boolean star;
    private Integer stockStatus;
    private String stockStatusName;

    public ActivityVo getActivityVo() {
        return activityVo;
    }

    public List<DetailProductItem> getFormatList() {
        return formatList;
    }

    public Double getFqty() {
        return fqty;
    }

    public String getFqtyName() {
        return fqtyName;
    }

    public String getFqtyNumberString() {
        return fqtyNumberString;
    }

    public String getGoodsAs() {
        return goodsAs;
    }

    public String getGoodsLabel() {
        return goodsLabel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public int getIsShowBlacklist() {
        return isShowBlacklist;
    }

    public double getLimitNumber() {
        return limitNumber;
    }

    public String getLimitNumberString() {
        return limitNumberString;
    }

    public List<MethodListBean> getMethodList() {
        return methodList;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers that iterate over it
     * need a null check.
     */
    public List<picList> getPictureList() {
        return pictureList;
    }

    public Integer getShowStockIsOrder() {
        return showStockIsOrder;
    }

    public Integer getStockStatus() {
        return stockStatus;
    }

    public String getStockStatusName() {
        return stockStatusName;
    }

    public boolean isStar() {
        return star;
    }

    public void setActivityVo(ActivityVo activityVo) {
        this.activityVo = activityVo;
    }

    public void setFormatList(List<DetailProductItem> formatList) {
        this.formatList = formatList;
    }

    public void setFqty(Double fqty) {
        this.fqty = fqty;
    }

    public void setFqtyName(String fqtyName) {
        this.fqtyName = fqtyName;
    }

    public void setFqtyNumberString(String fqtyNumberString) {
        this.fqtyNumberString = fqtyNumberString;
    }

    public void setGoodsAs(String goodsAs) {
        this.goodsAs = goodsAs;
    }

    public void setGoodsLabel(String goodsLabel) {
        this.goodsLabel = goodsLabel;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setIsShowBlacklist(int isShowBlacklist) {
        this.isShowBlacklist = isShowBlacklist;
    }

    public void setLimitNumber(double limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setLimitNumberString(String limitNumberString) {
        this.limitNumberString = limitNumberString;
    }

    public void setMethodList(List<MethodListBean> methodList) {
        this.methodList = methodList;
    }

    public void setPictureList(List<picList> pictureList) {
        this.pictureList = pictureList;
    }

    public void setShowStockIsOrder(Integer showStockIsOrder) {
        this.showStockIsOrder = showStockIsOrder;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public void setStockStatus(Integer stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setStockStatusName(String stockStatusName) {
        this.stockStatusName = stockStatusName;
    }

    /**
     * Holds six values per method entry: count, editCount, gmId, methodId, methodName and picUrl.
     * The int fields read 0 until they are set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    public static class MethodListBean {

        private int count;
        private int editCount;
        private int gmId;
        private int methodId;
        private String methodName;
        private String picUrl;

        public int getCount() {
            return count;
        }

        public int getEditCount() {
            return editCount;
        }

        public int getGmId() {
            return gmId;
        }

        public int getMethodId() {
            return methodId;
        }

        public String getMethodName() {
            return methodName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEditCount(int editCount) {
            this.editCount = editCount;
        }

        public void setGmId(int gmId) {
            this.gmId = gmId;
        }

        public void setMethodId(int methodId) {
            this.methodId = methodId;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * Describes one entry of formatList, with prices as doubles, counts as ints, a Long formatId
     * that may be null, and names as strings.
     */
    public static class DetailProductItem {
        /**
         * Both activityPrice and formatPrice are held, and this class does not decide which of
         * them applies.
         */
        private double activityPrice;
        private int count;
        private int editCount;
        private double erpAbcon;
        /**
         * Boxed Long, so compare two formatId values with equals; == compares references and can
         * be false for equal values outside the cached range of -128 to 127.
         */
        private Long formatId;
        private String formatName;
        private int formatNum;
        private double formatPrice;
        /**
         * This isShowBlacklist is separate from the outer GoodsDetail field of the same name, and
         * setting one leaves the other unchanged.
         */
        private int isShowBlacklist;
        private String unitName;

        public double getActivityPrice() {
            return activityPrice;
        }

        public int getCount() {
            return count;
        }

        public int getEditCount() {
            return editCount;
        }

        public double getErpAbcon() {
            return erpAbcon;
        }

        public Long getFormatId() {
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

        public int getIsShowBlacklist() {
            return isShowBlacklist;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEditCount(int editCount) {
            this.editCount = editCount;
        }

        public void setErpAbcon(double erpAbcon) {
            this.erpAbcon = erpAbcon;
        }

        public void setFormatId(Long formatId) {
            this.formatId = formatId;
        }

        public void setFormatName(String formatName) {
            this.formatName = formatName;
        }

        public void setFormatNum(int formatNum) {
            this.formatNum = formatNum;
        }

        public void setFormatPrice(double formatPrice) {
            this.formatPrice = formatPrice;
        }

        public void setIsShowBlacklist(int isShowBlacklist) {
            this.isShowBlacklist = isShowBlacklist;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }

    /**
     * picList, lower-case as declared, wraps one picUrl string per picture, and pictureList keeps
     * these entries in list order.
     */
    public static class picList {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
