// Plain stand-in for Overlay of the Baidu map SDK (not on Maven Central): something put on a
// BaiduMap by addOverlay, which stays in the map's overlay list until remove().
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    private Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
