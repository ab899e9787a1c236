package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A seller found by a search, with its matching goods.
 */
public class SearchList implements Serializable {
    private List<SearchItem> searchItemList;
    private int sellerId;

    public List<SearchItem> getSearchItemList() {
        return searchItemList;
    }

    public int getSellerId() {
        return sellerId;
    }

    public static class SearchItem implements Serializable {
        private List<GoodsGroup.GoodsListBean.FormatListBean> formatList;
        private int goodsId;
        /** local state: the goods is starred */
        private boolean star;

        public List<GoodsGroup.GoodsListBean.FormatListBean> getFormatList() {
            return formatList;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setStar(boolean star) {
            this.star = star;
        }
    }
}
