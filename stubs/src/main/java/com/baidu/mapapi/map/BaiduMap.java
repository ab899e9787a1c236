// Plain stand-in for BaiduMap of the Baidu map SDK (not on Maven Central; no map is drawn): it
// holds what the code puts on the map (overlays, status, info window) and gives it back, and
// turns a tap on its MapView into a marker click (a marker within 24dp of the tap) or a map
// click.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    /** The SDK's starting view: the centre of Beijing. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * The overlays on the map, oldest first.
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        // A status without a centre keeps the current one.
        LatLng target = update.status.target != null ? update.status.target : mapStatus.target;
        mapStatus = new MapStatus(target, update.status.zoom);
        mapView.requestLayout();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mapView.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        mapView.showInfoWindow(null);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public Projection getProjection() {
        return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight());
    }

    void onTap(int x, int y, float touchRadius) {
        Projection projection = getProjection();
        // The newest marker is on top, so it is hit first.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point point = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= touchRadius) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
