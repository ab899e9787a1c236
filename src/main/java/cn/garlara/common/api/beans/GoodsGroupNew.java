/*
 * Holds a list of goods entries together with five int counters, and each entry nests three more
 * lists of format, method and picture entries. Every class is only fields with matching get, set
 * or is accessors and no logic, so values arrive only through setters or a tool that calls them,
 * and setters can run in any order. No method derives one counter from another or checks a value.
 * Of these four classes only FormatListBean implements Serializable.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Unset int counters read back as 0, so a caller cannot tell a zero that was set from one that was
 * never set.
 */
public class GoodsGroupNew {

    /**
     * Null until setList runs. getList then returns the same list object that was passed in, not a
     * copy, so edits through either reference show in both.
     */
    private List<GoodsListBean> list;

    /**
     * Kept exactly as given. No method here compares it with totalPage or clamps it, so any int,
     * including a negative one, is stored.
     */
    private int p;

    /**
     * Like p, a plain int that defaults to 0 and is never checked or changed by this class.
     */
    private int s;

    private int sellerId;

    /**
     * total and totalPage are set on their own. For example, total 45 with totalPage 1 is stored
     * as is, because nothing recomputes one from the other.
     */
    private int total;
    private int totalPage;

    public List<GoodsListBean> getList() {
        return list;
    }

    public int getP() {
        return p;
    }

    public int getS() {
        return s;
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

    /**
     * Stores the reference as given. Passing null clears the list, and getList returns null
     * afterwards.
     */
    public void setList(List<GoodsListBean> list) {
        this.list = list;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setS(int s) {
        this.s = s;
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
     * Does not implement Serializable, so writing a GoodsListBean with ObjectOutputStream throws
     * NotSerializableException, even though its FormatListBean elements are serializable.
     */
    public static class GoodsListBean {

        /**
         * Primitive booleans default to false. Their accessors use the JavaBeans is-prefix, so the
         * bean property names are add and star.
         */
        private boolean add;
        private String categoryCode;
        private int categoryId;
        private String categoryName;
        private String createTime;
        private String fqtyName;
        private String goodsAs;
        private String goodsBrand;
        private String goodsDesc;
        /**
         * A boxed Long, so it is null until set. Unboxing it into a long at that point throws
         * NullPointerException.
         */
        private Long goodsId;
        private String goodsLabel;
        private String goodsName;
        private String goodsRemark;
        /**
         * Primitive ints, so both read 0 when unset.
         */
        private int goodsSeq;
        private int goodsStatus;
        private boolean star;
        /**
         * All three lists stay null until their setters run, so callers iterating them need a null
         * check.
         */
        private List<FormatListBean> formatList;
        private List<MethodListBean> methodList;
        private List<PictureListBean> pictureList;

        /**
         * The int code and its display text are stored separately. Setting one leaves the other
         * unchanged, so they can disagree.
         */
        private String stockStatusName;
        private Integer stockStatus;

        public String getCategoryCode() {
            return categoryCode;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<FormatListBean> getFormatList() {
            return formatList;
        }

        public String getFqtyName() {
            return fqtyName;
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

        /**
         * Compare two ids with equals, not ==. On Long, == compares references, and Long.valueOf
         * reuses objects only for -128 to 127, so two equal ids of 1000 can fail ==.
         */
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

        public List<MethodListBean> getMethodList() {
            return methodList;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        /**
         * Returns null when never set. Assigning the result to an int unboxes it and throws
         * NullPointerException.
         */
        public Integer getStockStatus() {
            return stockStatus;
        }

        public String getStockStatusName() {
            return stockStatusName;
        }

        /**
         * Returns false unless setAdd(true) was called.
         */
        public boolean isAdd() {
            return add;
        }

        public boolean isStar() {
            return star;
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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFormatList(List<FormatListBean> formatList) {
            this.formatList = formatList;
        }

        public void setFqtyName(String fqtyName) {
            this.fqtyName = fqtyName;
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

        public void setMethodList(List<MethodListBean> methodList) {
            this.methodList = methodList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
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
         * Declares no serialVersionUID, so the runtime computes one from the class shape. Adding,
         * removing or retyping a field makes bytes written earlier fail to read with
         * InvalidClassException.
         */
        public static class FormatListBean implements Serializable {

            /**
             * count and editCount are independent ints. No method here copies one into the other
             * or keeps them equal.
             */
            private int count;
            private int editCount;
            /**
             * Boxed, so null when unset, unlike the primitive int ids beside it, which read 0.
             */
            private Long formatId;
            private String formatName;
            private int formatNum;
            /**
             * formatPrice and unitPrice are stored independently of formatNum. For example,
             * formatNum 3, unitPrice 2.5 and formatPrice 10.0 are kept as given, since nothing
             * multiplies or checks them.
             */
            private double formatPrice;
            private int formatSeq;
            private int formatStatus;
            private int unitId;
            private String unitName;
            private double unitPrice;


            public int getCount() {
                return count;
            }

            public int getEditCount() {
                return editCount;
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

            public int getFormatSeq() {
                return formatSeq;
            }

            public int getFormatStatus() {
                return formatStatus;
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

            public void setCount(int count) {
                this.count = count;
            }

            public void setEditCount(int editCount) {
                this.editCount = editCount;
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

        /**
         * All id and count fields are primitive ints that read 0 when unset. Only methodName can
         * be null.
         */
        public static class MethodListBean {

            private int count;
            private int editCount;
            private int gmId;
            private int methodId;
            private String methodName;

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
        }

        public static class PictureListBean {

            /**
             * isMain is an int, not a boolean, so getIsMain gives a bean property named isMain.
             * The boolean edit uses isEdit and gives a property named edit.
             */
            private boolean edit;
            private int isMain;
            private Long picId;
            private int picSeq;
            private String picUrl;

            public int getIsMain() {
                return isMain;
            }

            /**
             * Null when unset, because the field is a boxed Long.
             */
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
    }
}
