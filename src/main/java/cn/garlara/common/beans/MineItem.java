package cn.garlara.common.beans;

/**
 * One entry of the "mine" page menus: an image resource and its label.
 */
public class MineItem {

    private int img;
    private String tip;

    public MineItem(int img, String tip) {
        this.img = img;
        this.tip = tip;
    }

    public int getImg() {
        return img;
    }

    public String getTip() {
        return tip;
    }
}
