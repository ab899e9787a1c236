package cn.garlara.common.db;

import cn.garlara.common.base.BaseApplication;

import java.util.List;

/**
 * The buyer's starred (collected) goods in GOODS_STAR_DB. One star is identified by buyerId,
 * sellerId and goodsId together.
 */
public class GoodsStarDBManager {

    private GoodsStarDBDao goodsStarDBDao;

    public GoodsStarDBManager() {
        // Requires BaseApplication to have created its DaoSession.
        goodsStarDBDao = BaseApplication.getInstance().getDaoSession().getGoodsStarDBDao();
    }

    /**
     * Empties the whole table, for every buyer; callers rebuild it from the server's list.
     */
    public void deleteAll() {
        goodsStarDBDao.deleteAll();
    }

    /**
     * Removes the star with the same buyer, seller and goods. Every matching row goes, so a
     * duplicated star cannot survive an un-star.
     */
    public void deleteItem(GoodsStarDB goodsStarDB) {
        List<GoodsStarDB> inDB =
                goodsStarDBDao.queryBuilder().where(GoodsStarDBDao.Properties.BuyerId.eq(goodsStarDB.getBuyerId()))
                        .where(GoodsStarDBDao.Properties.SellerId.eq(goodsStarDB.getSellerId()))
                        .where(GoodsStarDBDao.Properties.GoodsId.eq(goodsStarDB.getGoodsId()))
                        .build().list();
        for (GoodsStarDB db : inDB) {
            goodsStarDBDao.delete(db);
        }
    }

    /**
     * Stars of the buyer at one seller.
     */
    public List<GoodsStarDB> getGoodsStarDBsBySeller(long buyerId, long sellerId) {
        return goodsStarDBDao.queryBuilder().where(GoodsStarDBDao.Properties.BuyerId.eq(buyerId))
                .where(GoodsStarDBDao.Properties.SellerId.eq(sellerId))
                .build().list();
    }

    /**
     * Stars of the buyer across all sellers.
     */
    public List<GoodsStarDB> getGoodsStarDBsByUser(long buyerId) {
        return goodsStarDBDao.queryBuilder().where(GoodsStarDBDao.Properties.BuyerId.eq(buyerId))
                .build().list();
    }

    /**
     * Inserts only when the same buyer, seller and goods is not starred yet, so a goods is starred
     * at most once.
     */
    public void insert(GoodsStarDB goodsStarDB) {
        long count = goodsStarDBDao.queryBuilder().where(GoodsStarDBDao.Properties.BuyerId.eq(goodsStarDB.getBuyerId()))
                .where(GoodsStarDBDao.Properties.SellerId.eq(goodsStarDB.getSellerId()))
                .where(GoodsStarDBDao.Properties.GoodsId.eq(goodsStarDB.getGoodsId()))
                .buildCount().count();
        if (count == 0) {
            goodsStarDBDao.insert(goodsStarDB);
        }
    }
}
