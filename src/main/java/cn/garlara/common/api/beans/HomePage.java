/*
 * Groups four lists of nested entries with a String goodsShowNum and a double leastPrice, and also
 * declares a nested PicTagBean type. Every class is plain fields with get and set accessors and no
 * logic, so nothing derives or validates a value, and setters can run in any order. The outer
 * class and each nested class implement Serializable. A whole HomePage still writes out only if
 * the list objects and every GoodsCategory, GoodsClassify and ActivityVo instance it reaches are
 * serializable too.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape. Adding, removing
 * or retyping a field makes earlier serialized HomePage bytes fail to read back with
 * InvalidClassException.
 */
public class HomePage implements Serializable {
    /**
     * All four lists stay null until set. Each getter returns the stored list object itself, so
     * edits made through it change this HomePage.
     */
    private List<MainGoodsBean> mainGoods;
    private List<BannerBean> banner;
    private List<CategoryBean> category;

    private List<TopSellerBean> topSeller;

    /**
     * Uses a field declared further down. Java lets methods use instance fields declared later, so
     * moving that declaration changes nothing.
     */
    public String getGoodsShowNum() {
        return goodsShowNum;
    }

    public void setGoodsShowNum(String goodsShowNum) {
        this.goodsShowNum = goodsShowNum;
    }

    /**
     * Kept as text. A value such as "12" is not checked or converted to a number here.
     */
    private String goodsShowNum;

    /**
     * Primitive double, so it reads 0.0 when unset and cannot be told apart from a real zero.
     */
    private double leastPrice;


    public List<MainGoodsBean> getMainGoods() {
        return mainGoods;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<TopSellerBean> getTopSeller() {
        return topSeller;
    }

    public double getLeastPrice() {
        return leastPrice;
    }

    public void setMainGoods(List<MainGoodsBean> mainGoods) {
        this.mainGoods = mainGoods;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setTopSeller(List<TopSellerBean> topSeller) {
        this.topSeller = topSeller;
    }

    public void setLeastPrice(double leastPrice) {
        this.leastPrice = leastPrice;
    }


    /**
     * classifyPicType and isShowTop are boxed Integers that read null when unset. classifyType,
     * high and width are ints that read 0, so only the first two can show that no value was set.
     */
    public static class PicTagBean implements Serializable {

        private String classifyName;
        private Integer classifyPicType;
        private int classifyType;
        private int high;
        private Integer isShowTop;
        private String picUrl;
        private int width;
        /**
         * Null until setGoodsClassifyItemList runs. Serializing this bean requires the list and
         * its GoodsClassify elements to be serializable.
         */
        private List<GoodsClassify> goodsClassifyItemList;

        public String getClassifyName() {
            return classifyName;
        }

        /**
         * Returns null when unset. Assigning it to an int unboxes it and throws
         * NullPointerException.
         */
        public Integer getClassifyPicType() {
            return classifyPicType;
        }

        public int getClassifyType() {
            return classifyType;
        }

        public List<GoodsClassify> getGoodsClassifyItemList() {
            return goodsClassifyItemList;
        }

        public int getHigh() {
            return high;
        }

        public Integer getIsShowTop() {
            return isShowTop;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setClassifyName(String classifyName) {
            this.classifyName = classifyName;
        }

        public void setClassifyPicType(Integer classifyPicType) {
            this.classifyPicType = classifyPicType;
        }

        public void setClassifyType(int classifyType) {
            this.classifyType = classifyType;
        }

        public void setGoodsClassifyItemList(List<GoodsClassify> goodsClassifyItemList) {
            this.goodsClassifyItemList = goodsClassifyItemList;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setIsShowTop(Integer isShowTop) {
            this.isShowTop = isShowTop;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Repeats picUrl, high, width, classifyPicType and isShowTop from PicTagBean. The two classes
     * share no supertype, so a change to one does not reach the other.
     */
    public static class MainGoodsBean implements Serializable{

        private String picUrl;
        private int high;
        private int width;
        private String typeName;
        private Integer classifyPicType;
        private Integer isShowTop;
        /**
         * Both are primitive longs that read 0 when unset. No method here compares or subtracts
         * them.
         */
        private long endTime;
        private long currentTime;
        private List<GoodsCategory> classGoodsVo;
        /**
         * Starts null and changes only through setShowTime. Nothing here builds it from endTime or
         * currentTime.
         */
        private String showTime = null;


        public List<GoodsCategory> getClassGoodsVo() {
            return classGoodsVo;
        }

        public Integer getClassifyPicType() {
            return classifyPicType;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getHigh() {
            return high;
        }

        public Integer getIsShowTop() {
            return isShowTop;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getWidth() {
            return width;
        }

        public void setClassGoodsVo(List<GoodsCategory> classGoodsVo) {
            this.classGoodsVo = classGoodsVo;
        }

        public void setClassifyPicType(Integer classifyPicType) {
            this.classifyPicType = classifyPicType;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setIsShowTop(Integer isShowTop) {
            this.isShowTop = isShowTop;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * bannerIds is a String stored beside the int bannerId. Nothing splits it, parses it or checks
     * it against bannerId.
     */
    public static class BannerBean implements Serializable {

        private int activityId;
        /**
         * Null until set. A BannerBean holding one serializes only if ActivityVo is serializable.
         */
        private ActivityVo activityVo;
        private int bannerId;
        private String bannerIds;
        private String bannerTitle;
        private String bannerUrl;
        /**
         * Primitive long, so an unset value reads 0 and cannot be told apart from an id of 0,
         * unlike the Long goodsId in GoodsGroupNew, which reads null.
         */
        private long goodsId;

        public int getActivityId() {
            return activityId;
        }

        public ActivityVo getActivityVo() {
            return activityVo;
        }

        public int getBannerId() {
            return bannerId;
        }

        public String getBannerIds() {
            return bannerIds;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityVo(ActivityVo activityVo) {
            this.activityVo = activityVo;
        }

        public void setBannerId(int bannerId) {
            this.bannerId = bannerId;
        }

        public void setBannerIds(String bannerIds) {
            this.bannerIds = bannerIds;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }
    }

    /**
     * parentId, categoryLevel and isEnd are plain ints that are not checked against each other.
     * For example, categoryLevel 2 with parentId 0 and isEnd 1 is stored exactly as set.
     */
    public static class CategoryBean implements Serializable{

        private String categoryCode;
        private int categoryId;
        private int categoryLevel;
        private String categoryLogo;
        private String categoryName;
        private int categorySeq;
        /**
         * An int, not a boolean, so any value, such as 5, is accepted and returned unchanged.
         */
        private int isEnd;
        private int parentId;


        public String getCategoryCode() {
            return categoryCode;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public int getCategoryLevel() {
            return categoryLevel;
        }

        public String getCategoryLogo() {
            return categoryLogo;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategorySeq() {
            return categorySeq;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public int getParentId() {
            return parentId;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryLevel(int categoryLevel) {
            this.categoryLevel = categoryLevel;
        }

        public void setCategoryLogo(String categoryLogo) {
            this.categoryLogo = categoryLogo;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCategorySeq(int categorySeq) {
            this.categorySeq = categorySeq;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }

    /**
     * sellerRank is stored per entry only. Nothing here sorts the topSeller list by it, so list
     * order is whatever the setter received.
     */
    public static class TopSellerBean implements Serializable{

        private String marketName;
        private String remark;
        private String sellerAccount;
        private String sellerAddress;
        private String sellerAlias;
        /**
         * A double beside the int sellerRank. The two are independent, and neither is derived from
         * the other.
         */
        private double sellerGrade;
        private int sellerId;
        private String sellerKeyword;
        private String sellerLogo;
        private String sellerName;
        private int sellerRank;

        public String getMarketName() {
            return marketName;
        }

        public String getRemark() {
            return remark;
        }

        public String getSellerAccount() {
            return sellerAccount;
        }

        public String getSellerAddress() {
            return sellerAddress;
        }

        public String getSellerAlias() {
            return sellerAlias;
        }

        public double getSellerGrade() {
            return sellerGrade;
        }

        public int getSellerId() {
            return sellerId;
        }

        public String getSellerKeyword() {
            return sellerKeyword;
        }

        public String getSellerLogo() {
            return sellerLogo;
        }

        public String getSellerName() {
            return sellerName;
        }

        public int getSellerRank() {
            return sellerRank;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSellerAccount(String sellerAccount) {
            this.sellerAccount = sellerAccount;
        }

        public void setSellerAddress(String sellerAddress) {
            this.sellerAddress = sellerAddress;
        }

        public void setSellerAlias(String sellerAlias) {
            this.sellerAlias = sellerAlias;
        }

        public void setSellerGrade(double sellerGrade) {
            this.sellerGrade = sellerGrade;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public void setSellerKeyword(String sellerKeyword) {
            this.sellerKeyword = sellerKeyword;
        }

        public void setSellerLogo(String sellerLogo) {
            this.sellerLogo = sellerLogo;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public void setSellerRank(int sellerRank) {
            this.sellerRank = sellerRank;
        }
    }
}
