// Plain stand-in for BDLocation of the Baidu location SDK (not on Maven Central; there is no
// location device here): one position report. A failed fix has locType TypeCriteriaException
// and Double.MIN_VALUE (4.9E-324) as latitude and longitude, as the SDK reports it.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TypeCriteriaException;
    private String province;
    private String city;
    private String district;
    private String street;
    private String addrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        locType = other.locType;
        province = other.province;
        city = other.city;
        district = other.district;
        street = other.street;
        addrStr = other.addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * The full address, when the option asked for addresses.
     */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
