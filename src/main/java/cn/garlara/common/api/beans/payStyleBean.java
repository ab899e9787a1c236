/*
 * Serializable wrapper for one list of payItem entries; the getter returns the stored list itself,
 * not a copy, or null if it was never set.
 */
package cn.garlara.common.api.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 当前支持支付方式
 */
public class payStyleBean implements Serializable {
    private List<payItem> payTypeList;


    public List<payItem> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<payItem> payTypeList) {
        this.payTypeList = payTypeList;
    }

}
