// Plain stand-in for OverlayOptions of the Baidu map SDK (not on Maven Central): the settings
// from which BaiduMap.addOverlay makes an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
