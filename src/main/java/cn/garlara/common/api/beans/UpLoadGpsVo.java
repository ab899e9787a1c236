package cn.garlara.common.api.beans;

import java.io.Serializable;

/**
 * A located point: sent to the page for upload, and shown as a point of a delivery route.
 */
public class UpLoadGpsVo implements Serializable {
    private String address;
    private String city;
    /** epoch milliseconds */
    private long createdDate;
    private String gcLat;
    private String gcLng;
    private String name;
    private String province;
    private String region;
    private String street;

    public String getAddress() {
        return address;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getGcLat() {
        return gcLat;
    }

    public String getGcLng() {
        return gcLng;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setGcLat(String gcLat) {
        this.gcLat = gcLat;
    }

    public void setGcLng(String gcLng) {
        this.gcLng = gcLng;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
