package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An order being prepared from the cart: its goods per seller and the coupons that can be used.
 */
public class PrepareOrder implements Serializable {
    private List<CouponReceivesBean> couponReceives;
    /** 0 online order, 1 offline order */
    private int isOffline;
    private List<TransactionDetailsListBean> transactionDetailsList;

    public List<CouponReceivesBean> getCouponReceives() {
        return couponReceives;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public List<TransactionDetailsListBean> getTransactionDetailsList() {
        return transactionDetailsList;
    }

    /**
     * A coupon the buyer has received. status 0 means unused. Times are epoch milliseconds.
     */
    public static class CouponReceivesBean implements Serializable {
        private double couponMoney;
        private long endTime;
        /** order amount from which it applies */
        private double fullMoney;
        private String goodsBrand;
        private int id;
        /** local choice state */
        private boolean select;
        private long startTime;
        private int status;

        public double getCouponMoney() {
            return couponMoney;
        }

        public long getEndTime() {
            return endTime;
        }

        public double getFullMoney() {
            return fullMoney;
        }

        public String getGoodsBrand() {
            return goodsBrand;
        }

        public int getId() {
            return id;
        }

        public boolean isSelect() {
            return select;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * The goods of one seller.
     */
    public static class TransactionDetailsListBean implements Serializable {
        private List<GoodsDetailListBean> goodsDetailList;
        /** sum computed on the confirm screen */
        private double monetary;
        private int sellerId;

        public List<GoodsDetailListBean> getGoodsDetailList() {
            return goodsDetailList;
        }

        public double getMonetary() {
            return monetary;
        }

        public int getSellerId() {
            return sellerId;
        }

        public void setMonetary(double monetary) {
            this.monetary = monetary;
        }

        /**
         * A goods line of the order.
         */
        public static class GoodsDetailListBean implements Serializable {
            /** 0 when there is no activity price */
            private double activityPrice;
            private ActivityVo activityVo;
            private String buyerRemark;
            private long cartId;
            private Long formatId;
            private int formatNum;
            private double formatPrice;
            private String goodsBrand;
            private String goodsLabel;
            private String goodsName;
            private int goodsNumber;
            private List<GoodsPictureListBean> goodsPictureList;
            private Long methodId;
            private String methodName;
            private String remark;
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

            public long getCartId() {
                return cartId;
            }

            public Long getFormatId() {
                return formatId;
            }

            public int getFormatNum() {
                return formatNum;
            }

            public double getFormatPrice() {
                return formatPrice;
            }

            public String getGoodsBrand() {
                return goodsBrand;
            }

            public String getGoodsLabel() {
                return goodsLabel;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsNumber() {
                return goodsNumber;
            }

            public List<GoodsPictureListBean> getGoodsPictureList() {
                return goodsPictureList;
            }

            public Long getMethodId() {
                return methodId;
            }

            public String getMethodName() {
                return methodName;
            }

            public String getRemark() {
                return remark;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setActivityPrice(double activityPrice) {
                this.activityPrice = activityPrice;
            }

            public void setBuyerRemark(String buyerRemark) {
                this.buyerRemark = buyerRemark;
            }

            public static class GoodsPictureListBean implements Serializable {
                private String picUrl;

                public String getPicUrl() {
                    return picUrl;
                }
            }
        }
    }
}
