package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * The store and owner details sent by the sign-up form (saveBuyerInfo). buyerName is the store's
 * name, bossName the owner's.
 */
public class Buyer implements Serializable {

    private long buyerId;
    private String buyerName;
    private String buyerAddress;
    private String bossName;
    private String bossTel;
    private long regionId;
    /**
     * Boxed so that an unpicked type stays null and is left out of the JSON.
     */
    private Integer buyerType;

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    public void setBossTel(String bossTel) {
        this.bossTel = bossTel;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public void setBuyerType(Integer buyerType) {
        this.buyerType = buyerType;
    }

    @Override
    public String toString() {
        return "Buyer{" +
                "buyerId=" + buyerId +
                ", buyerName='" + buyerName + '\'' +
                ", buyerAddress='" + buyerAddress + '\'' +
                ", bossName='" + bossName + '\'' +
                ", bossTel='" + bossTel + '\'' +
                ", regionId=" + regionId +
                ", buyerType=" + buyerType +
                '}';
    }
}
