// Plain stand-in for RouteNode of the Baidu map SDK (not on Maven Central): a point where a
// route or a step starts or ends.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
