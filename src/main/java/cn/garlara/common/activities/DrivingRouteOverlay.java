package cn.garlara.common.activities;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线浮层：把一条 DrivingRouteLine 画成地图上的一条折线（起点、各路段途经点、终点）。
 * <p>
 * 用法：new → setFocus → setData → addToMap；removeFromMap 去掉已画的线。
 * 起终点的标记由调用方（MapShowActivity）自己加，这里只画线。
 */
public class DrivingRouteOverlay {

    private static final int LINE_WIDTH = 10;
    private static final int LINE_COLOR = Color.argb(178, 0, 78, 255);

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private boolean focus;
    private final List<Overlay> overlays = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 为 true 时加到地图后把视野移到路线中点。
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        removeFromMap();
        List<LatLng> points = getPoints();
        if (points.size() < 2) {
            return;
        }
        Overlay line = baiduMap.addOverlay(new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR));
        if (line != null) {
            overlays.add(line);
        }
        if (focus) {
            LatLng middle = points.get(points.size() / 2);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(middle).build()));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * 路线经过的点，相邻重复的点只留一个。
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine.getStarting() != null) {
            addPoint(points, routeLine.getStarting().getLocation());
        }
        if (routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    for (LatLng latLng : step.getWayPoints()) {
                        addPoint(points, latLng);
                    }
                }
            }
        }
        if (routeLine.getTerminal() != null) {
            addPoint(points, routeLine.getTerminal().getLocation());
        }
        return points;
    }

    private void addPoint(List<LatLng> points, LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (points.isEmpty() || !points.get(points.size() - 1).equals(latLng)) {
            points.add(latLng);
        }
    }
}
