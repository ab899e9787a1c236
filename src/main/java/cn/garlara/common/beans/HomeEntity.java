package cn.garlara.common.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the multi-type home list; the item type picks the row layout (1 is the banner row).
 */
public class HomeEntity implements MultiItemEntity {

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * One picture of the banner row.
     */
    public static class BannerBean {
    }
}
