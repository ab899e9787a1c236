// Plain stand-in for MapStatusUpdateFactory of the Baidu map SDK (not on Maven Central).
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
