// Plain stand-in for MapStatusUpdate of the Baidu map SDK (not on Maven Central): a change of
// the map's status, made by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
