package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A seller found by a search, with its matching goods.
 */
public class SearchResult implements Serializable {
    private List<SearchItemListBean> searchItemList;
    private double sellerGrade;
    private String sellerLogo;
    private String sellerName;

    public List<SearchItemListBean> getSearchItemList() {
        return searchItemList;
    }

    public double getSellerGrade() {
        return sellerGrade;
    }

    public String getSellerLogo() {
        return sellerLogo;
    }

    public String getSellerName() {
        return sellerName;
    }

    /**
     * A goods format that matched.
     */
    public static class SearchItemListBean implements Serializable {
        /** quantity in the cart */
        private int count;
        private String formatName;
        private int formatNum;
        private double formatPrice;
        private String goodsBrand;
        private String goodsLabel;
        private String goodsName;
        private List<PictureListBean> pictureList;
        private String unitName;
        private double unitPrice;

        public int getCount() {
            return count;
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

        public String getGoodsBrand() {
            return goodsBrand;
        }

        public String getGoodsLabel() {
            return goodsLabel;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public String getUnitName() {
            return unitName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        /**
         * A processing method of the goods.
         */
        public static class MethodListBean implements Serializable {
            private int count;
            private String methodName;

            public int getCount() {
                return count;
            }

            public String getMethodName() {
                return methodName;
            }
        }

        public static class PictureListBean implements Serializable {
            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
