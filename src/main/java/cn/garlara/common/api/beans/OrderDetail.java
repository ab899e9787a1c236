/*
 * Carries one order's detail as a tree of plain getter/setter beans: an OrderInfoBean with
 * order-level fields, and a list of item groups, each holding seller-level fields and a list of
 * products, each with its own list of pictures. Nothing here computes, validates or links values.
 * Each setter stores the given reference as is, and each getter returns it, so lists are shared
 * with whoever passed them in. Primitive fields read as 0 until set. Object and String fields read
 * as null until set. Callers must check for null and for runtime type themselves.
 */
package cn.garlara.common.api.beans;

import java.util.List;

/**
 * Holds the two top-level parts of an order detail, and both read as null until set. No
 * constructor or check enforces that they agree with each other.
 */
public class OrderDetail {

    private OrderInfoBean orderInfo;
    private List<OrderItemDetailVoBean> orderItemDetailVo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's contents.
     */
    public List<OrderItemDetailVoBean> getOrderItemDetailVo() {
        return orderItemDetailVo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show through getOrderItemDetailVo.
     */
    public void setOrderItemDetailVo(List<OrderItemDetailVoBean> orderItemDetailVo) {
        this.orderItemDetailVo = orderItemDetailVo;
    }

    /**
     * Order-level fields mixing typed primitives with Object-typed slots. The int, long and double
     * fields default to 0, which cannot be told apart from a real 0, while the Object and String
     * fields default to null.
     */
    public static class OrderInfoBean {
        private long bestTime;
        private int buyerId;
        /**
         * The card fields are declared as Object, so they accept a value of any runtime type. Code
         * reading them must test with instanceof before casting, or a mismatched cast throws
         * ClassCastException.
         */
        private Object cardCode;
        private Object cardName;
        private Object cardNumber;
        private Object cardOwner;
        private long createTime;
        /**
         * orderAmount and totalAmount are independent doubles, and no method here derives one from
         * the other or from the item list, so keeping them consistent is up to whoever sets them.
         */
        private double orderAmount;
        /**
         * orderId and buyerId are int, unlike the long buyerId in OrderItemPresentVo. Copying a
         * long id into them needs a cast that keeps only the low 32 bits, so 3000000000 becomes
         * -1294967296.
         */
        private int orderId;
        /**
         * orderItem is an untyped slot separate from the typed orderItemDetailVo list on the outer
         * class, and nothing keeps the two in step.
         */
        private Object orderItem;
        private String orderNumber;
        private Object outerTradeNo;
        /**
         * payStatus and tradeStatus are plain int codes with no range check, so any int, including
         * negatives, is stored as given.
         */
        private int payStatus;
        private Object payTime;
        private Object remark;
        private double totalAmount;
        private int tradeStatus;

        public long getBestTime() {
            return bestTime;
        }

        public int getBuyerId() {
            return buyerId;
        }

        public Object getCardCode() {
            return cardCode;
        }

        public Object getCardName() {
            return cardName;
        }

        public Object getCardNumber() {
            return cardNumber;
        }

        public Object getCardOwner() {
            return cardOwner;
        }

        public long getCreateTime() {
            return createTime;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public int getOrderId() {
            return orderId;
        }

        public Object getOrderItem() {
            return orderItem;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public Object getOuterTradeNo() {
            return outerTradeNo;
        }

        public int getPayStatus() {
            return payStatus;
        }

        /**
         * payTime is an Object rather than a long like createTime, so it may hold null or a value
         * of any type, and callers must check before using it.
         */
        public Object getPayTime() {
            return payTime;
        }

        public Object getRemark() {
            return remark;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public int getTradeStatus() {
            return tradeStatus;
        }

        public void setBestTime(long bestTime) {
            this.bestTime = bestTime;
        }

        public void setBuyerId(int buyerId) {
            this.buyerId = buyerId;
        }

        public void setCardCode(Object cardCode) {
            this.cardCode = cardCode;
        }

        public void setCardName(Object cardName) {
            this.cardName = cardName;
        }

        public void setCardNumber(Object cardNumber) {
            this.cardNumber = cardNumber;
        }

        public void setCardOwner(Object cardOwner) {
            this.cardOwner = cardOwner;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setOrderItem(Object orderItem) {
            this.orderItem = orderItem;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setOuterTradeNo(Object outerTradeNo) {
            this.outerTradeNo = outerTradeNo;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }
    }

    /**
     * Groups a seller name with the products listed under it. orderInfoVo is a separate untyped
     * slot and is not tied to the outer OrderInfoBean.
     */
    public static class OrderItemDetailVoBean {

        private Object orderInfoVo;
        private List<ProductVosBean> productVos;
        private String sellerName;

        public Object getOrderInfoVo() {
            return orderInfoVo;
        }

        /**
         * Returns the stored product list by reference, and it is null until setProductVos is
         * called.
         */
        public List<ProductVosBean> getProductVos() {
            return productVos;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setOrderInfoVo(Object orderInfoVo) {
            this.orderInfoVo = orderInfoVo;
        }

        public void setProductVos(List<ProductVosBean> productVos) {
            this.productVos = productVos;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        /**
         * This is a different class from ShoppingCartBean.ProductVosBean despite the shared simple
         * name. Its field types also differ: cartId and createTime are Object here, and
         * formatPrice and goodsNumber are int rather than double, so values cannot be copied
         * across without conversion.
         */
        public static class ProductVosBean {
            private Object cartId;
            private Object createTime;
            private Object formatId;
            private String formatName;
            private Object formatNum;
            /**
             * formatPrice and goodsAmount are int, so a fractional price such as 12.5 cannot be
             * held here without first rounding or truncating it.
             */
            private int formatPrice;
            private int goodsAmount;
            private Object goodsBrand;
            private Object goodsLabel;
            private String goodsName;
            /**
             * goodsNumber is an int here, whereas the cart bean keeps it as a double, so a
             * quantity of 1.5 would lose its fraction if converted into this field.
             */
            private int goodsNumber;
            /**
             * isSelected is untyped here, while the cart bean uses an int, so readers must check
             * its runtime type.
             */
            private Object isSelected;
            private Object methodId;
            private Object methodName;
            /**
             * The picture list is null until set and is stored and returned by reference.
             */
            private List<PictureListBean> pictureList;
            private Object remark;
            private Object sellerName;
            private String unitName;

            public Object getCartId() {
                return cartId;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public Object getFormatId() {
                return formatId;
            }

            public String getFormatName() {
                return formatName;
            }

            public Object getFormatNum() {
                return formatNum;
            }

            public int getFormatPrice() {
                return formatPrice;
            }

            public int getGoodsAmount() {
                return goodsAmount;
            }

            public Object getGoodsBrand() {
                return goodsBrand;
            }

            public Object getGoodsLabel() {
                return goodsLabel;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsNumber() {
                return goodsNumber;
            }

            public Object getIsSelected() {
                return isSelected;
            }

            public Object getMethodId() {
                return methodId;
            }

            public Object getMethodName() {
                return methodName;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public Object getRemark() {
                return remark;
            }

            public Object getSellerName() {
                return sellerName;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setCartId(Object cartId) {
                this.cartId = cartId;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setFormatId(Object formatId) {
                this.formatId = formatId;
            }

            public void setFormatName(String formatName) {
                this.formatName = formatName;
            }

            public void setFormatNum(Object formatNum) {
                this.formatNum = formatNum;
            }

            public void setFormatPrice(int formatPrice) {
                this.formatPrice = formatPrice;
            }

            public void setGoodsAmount(int goodsAmount) {
                this.goodsAmount = goodsAmount;
            }

            public void setGoodsBrand(Object goodsBrand) {
                this.goodsBrand = goodsBrand;
            }

            public void setGoodsLabel(Object goodsLabel) {
                this.goodsLabel = goodsLabel;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsNumber(int goodsNumber) {
                this.goodsNumber = goodsNumber;
            }

            public void setIsSelected(Object isSelected) {
                this.isSelected = isSelected;
            }

            public void setMethodId(Object methodId) {
                this.methodId = methodId;
            }

            public void setMethodName(Object methodName) {
                this.methodName = methodName;
            }

            public void setPictureList(List<PictureListBean> pictureList) {
                this.pictureList = pictureList;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public void setSellerName(Object sellerName) {
                this.sellerName = sellerName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            /**
             * Describes one product picture. It has the same fields as ShoppingCartBean's nested
             * PictureListBean, but it is a separate type that is not Serializable, so instances of
             * one cannot be assigned to the other.
             */
            public static class PictureListBean {

                private Object createTime;
                private Object goodsId;
                /**
                 * isMain is an int, not a boolean, so any int value is accepted and the class
                 * gives no meaning to values other than what callers assign.
                 */
                private int isMain;
                private Object picId;
                /**
                 * picSeq is stored as given, and this class neither sorts the pictures nor checks
                 * that sequence numbers are unique.
                 */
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
        }
    }
}
