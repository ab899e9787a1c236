/*
 * Pairs a buyer id with a user id, set only through the constructor; the class has no getters or
 * setters.
 */
package cn.garlara.common.api.beans;

public class sellerCategoryVo {
    /**
     * 买家Id
     */
    private Long buyerId;
    /**
     * 批发商用户id
     */
    private int userId;
    public sellerCategoryVo(Long buyerId, int userId) {
        this.buyerId = buyerId;
        this.userId = userId;
    }
}
