package cn.garlara.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The local cart sent to goodsCart/showCart and goodsCart/commitCart.
 */
public class GoodsListVo implements Serializable {

    private long userId;
    /**
     * Boxed: left null (and out of the JSON) when the whole cart is sent rather than one seller's.
     */
    private Long sellerId;
    private List<GoodsCart> list;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public void setList(List<GoodsCart> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "GoodsListVo{" +
                "userId=" + userId +
                ", sellerId=" + sellerId +
                ", list=" + list +
                '}';
    }
}
