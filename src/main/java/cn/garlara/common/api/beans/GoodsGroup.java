/*
 * Holds one category's page of goods as plain mutable beans: the outer GoodsGroup carries category
 * identity, paging counts and filter lists, and its list holds GoodsListBean items, each of which
 * nests lists of FormatListBean, MethodListBean and PictureListBean entries. No method computes,
 * checks or converts anything; every getter returns its field as stored and every setter replaces
 * it. Nothing keeps related fields in step, such as total and totalPage, or a number and its
 * String twin, so whoever fills an object must set each one. Lists are stored by reference, so
 * later changes a caller makes to a list it passed in show through the getter.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A new instance has null for every String and List field and 0 for every numeric field, so
 * readers must allow for fields that were never set.
 */
public class GoodsGroup {
    private String categoryCode;
    private int categoryId;
    private String categoryName;
    /**
     * Brand strings are kept in whatever order and with whatever duplicates the caller supplies;
     * nothing here sorts or removes repeats.
     */
    private List<String> goodsBrandList;
    /**
     * The element type is the TagBean nested inside GoodsListBean, not a type of GoodsGroup
     * itself, so this declaration must change if TagBean is moved.
     */
    private List<GoodsListBean.TagBean> goodsTagList;
    private List<GoodsListBean> list;
    /**
     * Held as a long with no unit conversion anywhere in this class; callers must agree on what
     * the number means.
     */
    private long locateActivityTime;
    private int p;
    private int s;
    /**
     * scId is a long while categoryId is an int, so the two must not be assumed to share a range.
     */
    private long scId;
    private int sellerId;
    /**
     * total and totalPage are independent: setTotal(45) leaves totalPage at its old value, and
     * nothing here derives one from the other or checks that they agree.
     */
    private int total;
    private int totalPage;

    public String getCategoryCode() {
        return categoryCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<String> getGoodsBrandList() {
        return goodsBrandList;
    }

    public List<GoodsListBean.TagBean> getGoodsTagList() {
        return goodsTagList;
    }

    /**
     * Returns the stored list itself, or null before setList has been called, so callers must
     * check for null before iterating.
     */
    public List<GoodsListBean> getList() {
        return list;
    }

    public long getLocateActivityTime() {
        return locateActivityTime;
    }

    public int getP() {
        return p;
    }

    public int getS() {
        return s;
    }

    public long getScId() {
        return scId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setGoodsBrandList(List<String> goodsBrandList) {
        this.goodsBrandList = goodsBrandList;
    }

    public void setGoodsTagList(List<GoodsListBean.TagBean> goodsTagList) {
        this.goodsTagList = goodsTagList;
    }

    /**
     * Stores the caller's list reference without copying; passing null clears it, and later edits
     * to the passed list are visible through getList.
     */
    public void setList(List<GoodsListBean> list) {
        this.list = list;
    }

    public void setLocateActivityTime(long locateActivityTime) {
        this.locateActivityTime = locateActivityTime;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setS(int s) {
        this.s = s;
    }

    public void setScId(long scId) {
        this.scId = scId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One goods item within the group; being a static nested class, it can be created on its own
     * as new GoodsGroup.GoodsListBean() without any GoodsGroup instance.
     */
    public static class GoodsListBean {
        /**
         * Null until setActivityVo is called; nothing here builds a default.
         */
        private ActivityVo activityVo;
        /**
         * A boolean field whose accessors are isAdd and setAdd, so under JavaBeans naming its
         * property is add.
         */
        private boolean add;
        private String categoryCode;
        private int categoryId;
        private String categoryName;
        private List<FormatListBean> formatList;
        /**
         * fqty, fqtyName and fqtyNumberString are separate fields; setting the double does not
         * update either String, so a caller that shows the String must set it too.
         */
        private double fqty;
        private String fqtyName;
        private String fqtyNumberString;
        private String goodsAs;
        private String goodsBrand;
        private String goodsDesc;
        /**
         * A boxed Long, so an unset id is null rather than 0; unboxing it into a long while it is
         * null throws NullPointerException.
         */
        private Long goodsId;
        private String goodsLabel;
        private String goodsName;
        private String goodsRemark;
        private int goodsSeq;
        private int goodsStatus;
        /**
         * These int flags have accessors such as getIsActivity and setIsActivity, so their bean
         * property names keep the is prefix; any int is accepted, as no setter checks a range.
         */
        private int isActivity;
        private int isCollect;
        private int isCommon;
        private int isLimit;
        private int isShowBlacklist;
        /**
         * Like the monthly and limit pairs below, this double has a String twin, and neither
         * setter updates the other field.
         */
        private double lastMonthNumber;
        private String lastMonthNumberString;
        private double limitNumber;
        private String limitNumberString;
        private List<MethodListBean> methodList;
        private double monthNumber;
        private String monthNumberString;
        private List<PictureListBean> pictureList;
        /**
         * Boxed Integer, null until set, which lets "not set" differ from 0.
         */
        private Integer showStockIsOrder;
        private boolean star;
        /**
         * Also boxed and null until set, and stockStatusName is stored separately, so the name is
         * not looked up from this value.
         */
        private Integer stockStatus;
        private String stockStatusName;

        public ActivityVo getActivityVo() {
            return activityVo;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<FormatListBean> getFormatList() {
            return formatList;
        }

        public double getFqty() {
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

        public String getGoodsBrand() {
            return goodsBrand;
        }

        public String getGoodsDesc() {
            return goodsDesc;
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

        public String getGoodsRemark() {
            return goodsRemark;
        }

        public int getGoodsSeq() {
            return goodsSeq;
        }

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public int getIsActivity() {
            return isActivity;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsCommon() {
            return isCommon;
        }

        public int getIsLimit() {
            return isLimit;
        }

        public int getIsShowBlacklist() {
            return isShowBlacklist;
        }

        public double getLastMonthNumber() {
            return lastMonthNumber;
        }

        public String getLastMonthNumberString() {
            return lastMonthNumberString;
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

        public double getMonthNumber() {
            return monthNumber;
        }

        public String getMonthNumberString() {
            return monthNumberString;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        /**
         * May return null; assigning the result to an int unboxes it and throws
         * NullPointerException when the field was never set.
         */
        public Integer getShowStockIsOrder() {
            return showStockIsOrder;
        }

        public Integer getStockStatus() {
            return stockStatus;
        }

        public String getStockStatusName() {
            return stockStatusName;
        }

        /**
         * JavaBeans-style boolean getter; paired with setAdd it forms the add property.
         */
        public boolean isAdd() {
            return add;
        }

        public boolean isStar() {
            return star;
        }

        /**
         * Stores the given reference as is; passing null clears it.
         */
        public void setActivityVo(ActivityVo activityVo) {
            this.activityVo = activityVo;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setFormatList(List<FormatListBean> formatList) {
            this.formatList = formatList;
        }

        public void setFqty(double fqty) {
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

        public void setGoodsBrand(String goodsBrand) {
            this.goodsBrand = goodsBrand;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public void setGoodsId(Long goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsLabel(String goodsLabel) {
            this.goodsLabel = goodsLabel;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsRemark(String goodsRemark) {
            this.goodsRemark = goodsRemark;
        }

        public void setGoodsSeq(int goodsSeq) {
            this.goodsSeq = goodsSeq;
        }

        public void setGoodsStatus(int goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public void setIsActivity(int isActivity) {
            this.isActivity = isActivity;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public void setIsCommon(int isCommon) {
            this.isCommon = isCommon;
        }

        public void setIsLimit(int isLimit) {
            this.isLimit = isLimit;
        }

        public void setIsShowBlacklist(int isShowBlacklist) {
            this.isShowBlacklist = isShowBlacklist;
        }

        public void setLastMonthNumber(long lastMonthNumber) {
            this.lastMonthNumber = lastMonthNumber;
        }

        public void setLastMonthNumberString(String lastMonthNumberString) {
            this.lastMonthNumberString = lastMonthNumberString;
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

        public void setMonthNumber(long monthNumber) {
            this.monthNumber = monthNumber;
        }

        public void setMonthNumberString(String monthNumberString) {
            this.monthNumberString = monthNumberString;
        }

        /**
         * Stores the caller's list reference without copying; null is accepted and later read back
         * as null.
         */
        public void setPictureList(List<PictureListBean> pictureList) {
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
         * Tag entry used by GoodsGroup.goodsTagList; it only holds the four values set on it.
         */
        public static class TagBean {
            private int companyId;
            private int id;
            private String name;
            private String nameAs;

            public int getCompanyId() {
                return companyId;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameAs() {
                return nameAs;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameAs(String nameAs) {
                this.nameAs = nameAs;
            }
        }

        /**
         * Serializable, and every field is a primitive or a String, so a default Java
         * serialization of one succeeds. With no declared serialVersionUID, the default one is
         * computed from the class structure, so adding or removing a field makes bytes written
         * before the change fail to load.
         */
        public static class MethodListBean implements Serializable {
            private int count;
            private int editCount;
            private int gmId;
            private int methodId;
            /**
             * methodName and picUrl are plain Strings with no format check.
             */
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
         * Picture entry of a goods item; picId is boxed and null until set, while picSeq and
         * isMain default to 0.
         */
        public static class PictureListBean {
            private boolean edit;
            /**
             * An int flag read through getIsMain, whereas edit is a boolean read through isEdit,
             * so the two follow different accessor styles.
             */
            private int isMain;
            private Long picId;
            private int picSeq;
            private String picUrl;

            public int getIsMain() {
                return isMain;
            }

            public Long getPicId() {
                return picId;
            }

            public int getPicSeq() {
                return picSeq;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public boolean isEdit() {
                return edit;
            }

            public void setEdit(boolean edit) {
                this.edit = edit;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public void setPicId(Long picId) {
                this.picId = picId;
            }

            public void setPicSeq(int picSeq) {
                this.picSeq = picSeq;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }

        /**
         * Serializable like MethodListBean; all its fields are primitives, Strings or a Long, so
         * default serialization covers the whole object, and the same structure-derived version
         * rule applies when fields change.
         */
        public static class FormatListBean implements Serializable {
            /**
             * activityPrice, formatPrice and unitPrice are three independent doubles: setting
             * formatNum to 6 and unitPrice to 2.5 leaves formatPrice unchanged rather than making
             * it 15.0.
             */
            private double activityPrice;
            private int count;
            private int editCount;
            private double erpAbcon;
            /**
             * Boxed Long, null until set; unboxing it while unset throws NullPointerException.
             */
            private Long formatId;
            private String formatName;
            private int formatNum;
            private double formatPrice;
            private int formatSeq;
            private int formatStatus;
            /**
             * Each format has its own isShowBlacklist, separate from the one on GoodsListBean;
             * setting one does not change the other.
             */
            private int isShowBlacklist;
            private int unitId;
            private String unitName;
            private double unitPrice;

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

            /**
             * Returns the Long as stored, which is null before setFormatId has been called.
             */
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

            public int getFormatSeq() {
                return formatSeq;
            }

            public int getFormatStatus() {
                return formatStatus;
            }

            public int getIsShowBlacklist() {
                return isShowBlacklist;
            }

            public int getUnitId() {
                return unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            /**
             * Stores the value as is; a negative price or NaN is not rejected.
             */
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

            public void setFormatSeq(int formatSeq) {
                this.formatSeq = formatSeq;
            }

            public void setFormatStatus(int formatStatus) {
                this.formatStatus = formatStatus;
            }

            public void setIsShowBlacklist(int isShowBlacklist) {
                this.isShowBlacklist = isShowBlacklist;
            }

            public void setUnitId(int unitId) {
                this.unitId = unitId;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setUnitPrice(double unitPrice) {
                this.unitPrice = unitPrice;
            }
        }
    }
}
