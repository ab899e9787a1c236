package cn.garlara.common.beans;

/**
 * The invoice cards picked in WeChat's card package, posted for the web page. info is the card
 * list JSON exactly as WeChat returned it.
 */
public class InvoiceInfo {

    private String info;

    public InvoiceInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
