// Plain stand-in for Projection of the Baidu map SDK (not on Maven Central): turns points of the
// map into pixels of the MapView and back, with the Web Mercator projection around the map's
// current centre and zoom (256 pixels for the whole world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final LatLng center;
    private final double worldSize;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.center = status.target != null ? status.target : new LatLng(0, 0);
        this.worldSize = 256 * Math.pow(2, status.zoom);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] point = toWorld(latLng);
        double[] origin = toWorld(center);
        return new Point((int) Math.round(point[0] - origin[0] + width / 2.0),
                (int) Math.round(point[1] - origin[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] origin = toWorld(center);
        double x = point.x - width / 2.0 + origin[0];
        double y = point.y - height / 2.0 + origin[1];
        double longitude = x / worldSize * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private double[] toWorld(LatLng latLng) {
        double x = (latLng.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.min(Math.max(sin, -0.9999), 0.9999);
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }
}
