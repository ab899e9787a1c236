// Plain stand-in for InfoWindow of the Baidu map SDK (not on Maven Central): a view, or a
// picture that can be tapped, shown by the map above a point, yOffset pixels off it.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View view;
    final BitmapDescriptor bitmapDescriptor;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.bitmapDescriptor = null;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = null;
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        this.view = null;
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
