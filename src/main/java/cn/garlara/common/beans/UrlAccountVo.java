/*
 * Holds an account string and a textImage string, both null until set, with plain getters and
 * setters that do no validation.
 */
package cn.garlara.common.beans;

public class UrlAccountVo {

    private String account;
    private String textImage;

    public String getAccount() {
        return account;
    }

    public String getTextImage() {
        return textImage;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTextImage(String textImage) {
        this.textImage = textImage;
    }
}
