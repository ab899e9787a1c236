package cn.garlara.common.beans;

/**
 * A position posted on the EventBus for the web page; WebLoadReportActivity passes it on.
 */
public class GpsVO {

    private double latitude;
    private double longitude;

    public GpsVO(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
