/*
 * Provides cart operations over the SHOPPING_CART table by building greenDAO queries whose chained
 * where clauses are combined with AND. A cart line is identified by four columns: buyer, format,
 * method and seller. shopping, update and deleteItem look a line up by all four with unique(),
 * while the list and bulk-delete methods filter by buyer plus an optional seller or format.
 * Matching rows are loaded into entities first and then deleted or updated one at a time through
 * the DAO.
 */
package cn.garlara.common.db;

import cn.garlara.common.base.BaseApplication;

import java.util.List;

public class ShoppingCartManager {

    private ShoppingCartDao shoppingCartDao;

    public ShoppingCartManager() {
        // Takes the DAO from the application's session, so a manager can only be constructed after
        // BaseApplication's instance and its session exist.
        shoppingCartDao = BaseApplication.getInstance().getDaoSession().getShoppingCartDao();
    }

    /**
     * 根据商家从购物车中删除商品
     * @param buyerId
     * @param sellerId
     */
    public void deleteBySeller(long buyerId, long sellerId){
        // The rows are loaded first and each one is deleted by key with its own DELETE statement.
        // An empty result deletes nothing.
        List<ShoppingCart> shoppingCarts =
                shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.BuyerId.eq(buyerId))
                        .where(ShoppingCartDao.Properties.SellerId.eq(sellerId))
                        .build().list();
        for(ShoppingCart shoppingCart:shoppingCarts){
            shoppingCartDao.delete(shoppingCart);
        }
    }

    public void deleteByUser(long buyerId){
        List<ShoppingCart> shoppingCarts =
                shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.BuyerId.eq(buyerId))
                        .build().list();
        for(ShoppingCart shoppingCart:shoppingCarts){
            shoppingCartDao.delete(shoppingCart);
        }
    }

    public void deleteItem(ShoppingCart shoppingCart){
        // unique() returns null when no line matches, and greenDAO throws if more than one row
        // shares these four values. The four columns are therefore expected to identify at most
        // one row.
        ShoppingCart cart =
                shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.BuyerId.eq(shoppingCart.getBuyerId()))
                        .where(ShoppingCartDao.Properties.FormatId.eq(shoppingCart.getFormatId()))
                        .where(ShoppingCartDao.Properties.MethodId.eq(shoppingCart.getMethodId()))
                        .where(ShoppingCartDao.Properties.SellerId.eq(shoppingCart.getSellerId()))
                        .build().unique();
        if(cart != null){
            shoppingCartDao.delete(cart);
        }
    }

    public List<ShoppingCart> getByFormat(long sellerId, long buyerId, long formatId){
        return shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.SellerId.eq(sellerId))
                .where(ShoppingCartDao.Properties.BuyerId.eq(buyerId))
                .where(ShoppingCartDao.Properties.FormatId.eq(formatId))
                .build().list();
    }

    public List<ShoppingCart> getBySeller(long sellerId, long buyerId){
        return shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.SellerId.eq(sellerId))
                .where(ShoppingCartDao.Properties.BuyerId.eq(buyerId))
                .build().list();
    }

    public List<ShoppingCart> getByUser(long userId){
        return shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.BuyerId.eq(userId))
                .build().list();
    }

    /**
     * Inserts unconditionally, unlike shopping, so it can create a second line with the same four
     * identifying values.
     */
    public void insert(ShoppingCart shoppingCart){
        shoppingCartDao.insert(shoppingCart);
    }

    /**
     * 按数量将商品加入、更新或移出购物车，数量为0时移除
     *
     * @param shoppingCart 唯一的标识由buyerId formatId methodId sellerId取得
     */
    public void shopping(ShoppingCart shoppingCart) {

        ShoppingCart sc =
                shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.BuyerId.eq(shoppingCart.getBuyerId()))
                        .where(ShoppingCartDao.Properties.FormatId.eq(shoppingCart.getFormatId()))
                        .where(ShoppingCartDao.Properties.MethodId.eq(shoppingCart.getMethodId()))
                        .where(ShoppingCartDao.Properties.SellerId.eq(shoppingCart.getSellerId()))
                        .build().unique();
        // The new count replaces the stored one rather than adding to it. A stored line of 2
        // becomes 5 when 5 is passed. A new line with 3 is inserted and marked selected, and a new
        // line with 0 is not stored at all.
        int number = shoppingCart.getGoodsNumber();
        if (sc == null) {
            if (number > 0) {
                shoppingCart.setIsSelected(1);
                shoppingCartDao.insert(shoppingCart);
            }
        } else {


            if (number == 0){
                shoppingCartDao.delete(sc);
            } else{
                // Only the count is copied onto the stored row. Price and selection in the
                // argument are ignored here; update changes those.
                sc.setGoodsNumber(shoppingCart.getGoodsNumber());
                shoppingCartDao.update(sc);
            }
        }
    }

    public void update(ShoppingCart shoppingCart){
        ShoppingCart cart =
                shoppingCartDao.queryBuilder().where(ShoppingCartDao.Properties.BuyerId.eq(shoppingCart.getBuyerId()))
                        .where(ShoppingCartDao.Properties.FormatId.eq(shoppingCart.getFormatId()))
                        .where(ShoppingCartDao.Properties.MethodId.eq(shoppingCart.getMethodId()))
                        .where(ShoppingCartDao.Properties.SellerId.eq(shoppingCart.getSellerId()))
                        .build().unique();
        if(cart != null){
            // Copies price and selection only and leaves the count alone. If no line matches,
            // nothing is written.
            cart.setPrice(shoppingCart.getPrice());
            cart.setIsSelected(shoppingCart.getIsSelected());
            shoppingCartDao.update(cart);
        }
    }
}
