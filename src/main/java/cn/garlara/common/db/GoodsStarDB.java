package cn.garlara.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A goods the buyer has starred (collected) at a seller.
 */
@Entity
public class GoodsStarDB {
    @Id(autoincrement = true)
    private Long id;
    private Long buyerId;
    private Long sellerId;
    private Long goodsId;

    @Generated
    public GoodsStarDB(Long id, Long buyerId, Long sellerId, Long goodsId) {
        this.id = id;
        this.buyerId = buyerId;
        this.sellerId = sellerId;
        this.goodsId = goodsId;
    }

    @Generated
    public GoodsStarDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBuyerId() {
        return this.buyerId;
    }

    public void setBuyerId(Long buyerId) {
        this.buyerId = buyerId;
    }

    public Long getSellerId() {
        return this.sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public Long getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

}
