package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * 区域 (a delivery region).
 */
public class AreaInfo implements Serializable {
    private String areaName;
    /** region id, returned by the region picker as "areaId" */
    private long id;

    public String getAreaName() {
        return areaName;
    }

    public long getId() {
        return id;
    }
}
