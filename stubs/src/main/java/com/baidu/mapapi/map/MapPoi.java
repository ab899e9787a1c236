// Plain stand-in for MapPoi of the Baidu map SDK (not on Maven Central): a named place of the
// base map that was tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
