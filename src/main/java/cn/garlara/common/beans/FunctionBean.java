package cn.garlara.common.beans;

/**
 * One shortcut of the home page's tool row: its label, icon and background.
 */
public class FunctionBean {

    private String tip;
    private int icon;
    /**
     * A drawable resource id used as the entry's background.
     */
    private int color;

    public FunctionBean(String tip, int icon, int color) {
        this.tip = tip;
        this.icon = icon;
        this.color = color;
    }

    public String getTip() {
        return tip;
    }

    public int getColor() {
        return color;
    }
}
