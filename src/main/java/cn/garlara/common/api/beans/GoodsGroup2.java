/*
 * Holds a category's goods in a slimmer shape than GoodsGroup: only category identity, scId and
 * the item list, with no paging counts and no brand or tag lists. Its nested GoodsListBean,
 * MethodListBean, PictureListBean and FormatListBean are separate types from the like-named
 * classes inside GoodsGroup, so an item of one can't be put in the other's list, and moving data
 * between them means copying field by field. Every accessor only reads or replaces a field, and
 * lists are stored by reference.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A new instance has null strings and list and 0 ids until the setters are called.
 */
public class GoodsGroup2 {

    private String categoryCode;
    private int categoryId;
    private String categoryName;
    /**
     * Null until setList is called; the stored list is the caller's own object, not a copy.
     */
    private List<GoodsListBean> list;
    private long scId;

    public String getCategoryCode() {
        return categoryCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, or null before setList has been called.
     */
    public List<GoodsListBean> getList() {
        return list;
    }

    public long getScId() {
        return scId;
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

    /**
     * Keeps the reference passed in; later changes the caller makes to that list appear through
     * getList.
     */
    public void setList(List<GoodsListBean> list) {
        this.list = list;
    }

    public void setScId(long scId) {
        this.scId = scId;
    }

    /**
     * Goods item with fewer fields than GoodsGroup.GoodsListBean: it has createTime but no
     * activity, stock, monthly count or limit fields.
     */
    public static class GoodsListBean {
        private boolean add;
        private String categoryCode;
        private int categoryId;
        private String categoryName;
        /**
         * Kept as a String; nothing here parses it or checks its format, so its layout is whatever
         * the caller stored.
         */
        private String createTime;
        private List<FormatListBean> formatList;
        private String goodsAs;
        private String goodsBrand;
        private String goodsDesc;
        /**
         * Boxed Long, so an unset id reads back as null, and unboxing it then throws
         * NullPointerException.
         */
        private Long goodsId;
        private String goodsLabel;
        private String goodsName;
        private String goodsRemark;
        private int goodsSeq;
        /**
         * Plain int with no range check; any value given to setGoodsStatus is stored.
         */
        private int goodsStatus;
        private List<MethodListBean> methodList;
        /**
         * Null until setPictureList is called; the element type is GoodsGroup2's own
         * PictureListBean.
         */
        private List<PictureListBean> pictureList;
        private boolean star;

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

        public List<MethodListBean> getMethodList() {
            return methodList;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        /**
         * JavaBeans-style boolean getter; with setAdd it forms the add property.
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

        /**
         * Method entry without picUrl. It does not implement Serializable, unlike the method entry
         * in GoodsGroup, so Java object serialization of this type throws
         * NotSerializableException.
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

        /**
         * Same fields as GoodsGroup's picture entry but a distinct type, so instances of one can't
         * be assigned to a variable of the other.
         */
        public static class PictureListBean {
            private boolean edit;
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
         * Serializable format entry without activityPrice, erpAbcon or isShowBlacklist. With no
         * declared serialVersionUID, its default one is derived from the class structure, so
         * changing the fields makes earlier serialized bytes fail to load.
         */
        public static class FormatListBean implements Serializable {
            private int count;
            private int editCount;
            private Long formatId;
            private String formatName;
            private int formatNum;
            /**
             * formatPrice and unitPrice are independent doubles; nothing computes one from the
             * other or from formatNum.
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

            /**
             * Returns the stored Long, which is null before setFormatId has been called.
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
    }
}
