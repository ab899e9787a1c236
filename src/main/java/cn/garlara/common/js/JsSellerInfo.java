package cn.garlara.common.js;

/**
 * 当前商家信息，以 JSON 交给 H5 页面（kndfunc.getSellerInfo）。
 */
public class JsSellerInfo {

    private int sellerId;

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }
}
