/*
 * Models a shopping cart grouped by seller: each ShoppingCartBean holds seller fields, a monetary
 * total and a list of products, and each product holds pictures, method entries and
 * remaining-delivery entries. Every class here implements Serializable, so a whole cart tree can
 * go through Java serialization when each referenced value is serializable too. No method computes
 * or checks anything: totals, selection flags and counts keep whatever values callers set. Lists
 * are stored and returned by reference, and unset reference fields read as null.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping fields therefore changes that id, and data serialized from the earlier
 * shape no longer deserializes.
 */
public class ShoppingCartBean implements Serializable {

    /**
     * monetary is set independently and is not derived from productVos, so changing a product's
     * price or quantity does not update it.
     */
    private double monetary;
    private List<ProductVosBean> productVos;
    /**
     * selected is an int flag with no range check, kept apart from each product's own isSelected,
     * and nothing here syncs the two.
     */
    private int selected;
    private int sellerId;
    private String sellerLogo;
    private String sellerName;

    public double getMonetary() {
        return monetary;
    }

    public List<ProductVosBean> getProductVos() {
        return productVos;
    }

    public int getSelected() {
        return selected;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerLogo() {
        return sellerLogo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setMonetary(double monetary) {
        this.monetary = monetary;
    }

    public void setProductVos(List<ProductVosBean> productVos) {
        this.productVos = productVos;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerLogo(String sellerLogo) {
        this.sellerLogo = sellerLogo;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    /**
     * One cart line item. Numeric quantities and limits are doubles here, some paired with String
     * forms, and the String copies are not refreshed when the numeric value is set.
     */
    public static class ProductVosBean implements Serializable {

        /**
         * activityPrice and formatPrice are separate doubles, and no method chooses between them.
         * Whatever code prices the line must decide which one applies, for example using
         * endActivityTime.
         */
        private double activityPrice;
        /**
         * During serialization, activityVo is written along with the product, so its type must
         * implement Serializable. Otherwise writing a product whose activityVo is non-null throws
         * NotSerializableException.
         */
        private ActivityVo activityVo;
        private String buyerRemark;
        /**
         * cartId is an int here but an Object in OrderDetail's product bean, so copying between
         * the two needs an explicit conversion.
         */
        private int cartId;
        private long createTime;
        private int editCount;
        /**
         * endActivityTime and locateActivityTime are primitive longs, so an unset value reads as 0
         * rather than null.
         */
        private long endActivityTime;
        private double erpAbcon;
        private int formatId;
        private String formatName;
        private int formatNum;
        private double formatPrice;
        private double fqty;
        /**
         * fqty is a double, and fqtyName and fqtyNumberString are separate Strings. Setting one
         * does not touch the others, so display text can drift from the number.
         */
        private String fqtyName;
        private String fqtyNumberString;
        /**
         * goodsAmount is an Object. Serialization succeeds only if the value stored here at
         * runtime is itself serializable, and readers must check its type before casting.
         */
        private Object goodsAmount;
        private String goodsBrand;
        /**
         * goodsId and itemId are boxed Longs that read as null until set. Unboxing an unset one
         * into a long throws NullPointerException.
         */
        private Long goodsId;
        private String goodsLabel;
        private String goodsName;
        /**
         * goodsNumber is a double, so fractional quantities such as 1.5 are kept. OrderDetail's
         * matching field is an int and would drop the .5.
         */
        private double goodsNumber;
        /**
         * isLimit, isOutOfStock and isSelected are int flags with no range check. Their defaults
         * are 0 when unset.
         */
        private int isLimit;
        private int isOutOfStock;
        private int isSelected;
        private Long itemId;
        /**
         * limitNumber is independent of goodsNumber, because this bean does not cap or compare the
         * quantity against the limit.
         */
        private double limitNumber;
        private String limitNumberString;
        private long locateActivityTime;
        private int methodId;
        /**
         * methodList is null until set and is shared by reference. Its entries carry their own
         * methodId, separate from this product's methodId and methodName.
         */
        private List<MethodListBean> methodList;
        private String methodName;
        /**
         * Holds delivered and undelivered counts per unit name. The list is null until set, and
         * its totals are not checked against goodsNumber.
         */
        private List<orderItemRemainVoListBean> orderItemRemainVoList;
        private List<PictureListBean> pictureList;
        private String remark;
        private Object sellerName;
        /**
         * showStockIsOrder is a boxed Integer, so it can be null, and unlike the int flags it
         * distinguishes unset from 0.
         */
        private Integer showStockIsOrder;
        private String stockStatusName;
        private String unitName;

        public double getActivityPrice() {
            return activityPrice;
        }

        public ActivityVo getActivityVo() {
            return activityVo;
        }

        public String getBuyerRemark() {
            return buyerRemark;
        }

        public int getCartId() {
            return cartId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getEditCount() {
            return editCount;
        }

        public long getEndActivityTime() {
            return endActivityTime;
        }

        public double getErpAbcon() {
            return erpAbcon;
        }

        public int getFormatId() {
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

        public double getFqty() {
            return fqty;
        }

        public String getFqtyName() {
            return fqtyName;
        }

        public String getFqtyNumberString() {
            return fqtyNumberString;
        }

        public Object getGoodsAmount() {
            return goodsAmount;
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

        public double getGoodsNumber() {
            return goodsNumber;
        }

        public int getIsLimit() {
            return isLimit;
        }

        public int getIsOutOfStock() {
            return isOutOfStock;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public Long getItemId() {
            return itemId;
        }

        public double getLimitNumber() {
            return limitNumber;
        }

        public String getLimitNumberString() {
            return limitNumberString;
        }

        public long getLocateActivityTime() {
            return locateActivityTime;
        }

        public int getMethodId() {
            return methodId;
        }

        public List<MethodListBean> getMethodList() {
            return methodList;
        }

        public String getMethodName() {
            return methodName;
        }

        public List<orderItemRemainVoListBean> getOrderItemRemainVoList() {
            return orderItemRemainVoList;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public String getRemark() {
            return remark;
        }

        public Object getSellerName() {
            return sellerName;
        }

        /**
         * Returns the boxed value. Assigning it to an int when it is null throws
         * NullPointerException.
         */
        public Integer getShowStockIsOrder() {
            return showStockIsOrder;
        }

        public String getStockStatusName() {
            return stockStatusName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setActivityVo(ActivityVo activityVo) {
            this.activityVo = activityVo;
        }

        public void setBuyerRemark(String buyerRemark) {
            this.buyerRemark = buyerRemark;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setEditCount(int editCount) {
            this.editCount = editCount;
        }

        public void setEndActivityTime(long endActivityTime) {
            this.endActivityTime = endActivityTime;
        }

        public void setErpAbcon(double erpAbcon) {
            this.erpAbcon = erpAbcon;
        }

        public void setFormatId(int formatId) {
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

        public void setFqty(double fqty) {
            this.fqty = fqty;
        }

        public void setFqtyName(String fqtyName) {
            this.fqtyName = fqtyName;
        }

        public void setFqtyNumberString(String fqtyNumberString) {
            this.fqtyNumberString = fqtyNumberString;
        }

        public void setGoodsAmount(Object goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public void setGoodsBrand(String goodsBrand) {
            this.goodsBrand = goodsBrand;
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

        public void setGoodsNumber(double goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setIsLimit(int isLimit) {
            this.isLimit = isLimit;
        }

        public void setIsOutOfStock(int isOutOfStock) {
            this.isOutOfStock = isOutOfStock;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public void setItemId(Long itemId) {
            this.itemId = itemId;
        }

        public void setLimitNumber(double limitNumber) {
            this.limitNumber = limitNumber;
        }

        public void setLimitNumberString(String limitNumberString) {
            this.limitNumberString = limitNumberString;
        }

        public void setLocateActivityTime(long locateActivityTime) {
            this.locateActivityTime = locateActivityTime;
        }

        public void setMethodId(int methodId) {
            this.methodId = methodId;
        }

        public void setMethodList(List<MethodListBean> methodList) {
            this.methodList = methodList;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setOrderItemRemainVoList(List<orderItemRemainVoListBean> orderItemRemainVoList) {
            this.orderItemRemainVoList = orderItemRemainVoList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSellerName(Object sellerName) {
            this.sellerName = sellerName;
        }

        public void setShowStockIsOrder(Integer showStockIsOrder) {
            this.showStockIsOrder = showStockIsOrder;
        }

        public void setStockStatusName(String stockStatusName) {
            this.stockStatusName = stockStatusName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * The lowercase class name is used as it stands and must be written exactly so in
         * references.
         */
        public static class orderItemRemainVoListBean implements Serializable {

            /**
             * deliveredNumber and undeliveredNumber are independent ints. Nothing checks that they
             * are non-negative or that they add up to the line quantity.
             */
            private int deliveredNumber;
            private String itemUnitName;
            private int undeliveredNumber;

            public int getDeliveredNumber() {
                return deliveredNumber;
            }

            public String getItemUnitName() {
                return itemUnitName;
            }

            public int getUndeliveredNumber() {
                return undeliveredNumber;
            }

            public void setDeliveredNumber(int deliveredNumber) {
                this.deliveredNumber = deliveredNumber;
            }

            public void setItemUnitName(String itemUnitName) {
                this.itemUnitName = itemUnitName;
            }

            public void setUndeliveredNumber(int undeliveredNumber) {
                this.undeliveredNumber = undeliveredNumber;
            }
        }

        /**
         * Same fields as OrderDetail's picture bean, but Serializable, so pictures can travel
         * inside a serialized cart. The two picture classes are not interchangeable.
         */
        public static class PictureListBean implements Serializable {

            /**
             * createTime, goodsId and picId are Objects, so serializing a picture requires their
             * runtime values to be serializable as well.
             */
            private Object createTime;
            private Object goodsId;
            private int isMain;
            private Object picId;
            private int picSeq;
            private String picUrl;

            public Object getCreateTime() {
                return createTime;
            }

            public Object getGoodsId() {
                return goodsId;
            }

            public int getIsMain() {
                return isMain;
            }

            public Object getPicId() {
                return picId;
            }

            public int getPicSeq() {
                return picSeq;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setGoodsId(Object goodsId) {
                this.goodsId = goodsId;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public void setPicId(Object picId) {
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
         * One method entry attached to a cart product. All of its numeric fields are primitive
         * ints that read as 0 until set.
         */
        public static class MethodListBean implements Serializable {

            private int count;
            /**
             * This editCount is separate from the product-level editCount, and setting one does
             * not change the other.
             */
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
    }
}
