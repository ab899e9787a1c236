package cn.garlara.common.beans;

/**
 * The position handed to the web page through window.sendGpsInfo, as JSON.
 */
public class GpsInfoBean {

    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
