// Plain stand-in for Polyline of the Baidu map SDK (not on Maven Central): a line through
// points of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int width;
    private final int color;

    Polyline(List<LatLng> points, int width, int color) {
        this.points = points;
        this.width = width;
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
