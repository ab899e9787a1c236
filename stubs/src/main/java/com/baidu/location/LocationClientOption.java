// Plain stand-in for LocationClientOption of the Baidu location SDK (not on Maven Central): how
// a LocationClient locates. Only scanSpan changes what the stand-in client does (repeat every
// scanSpan ms when 1000 or more); the rest is kept as set.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean needAddress;
    private boolean openGps;
    private boolean needLocationDescribe;
    private boolean needLocationPoiList;
    private boolean enableSimulateGps;
    private int scanSpan;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    /**
     * Milliseconds between reports; below 1000 the client reports once per start.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
