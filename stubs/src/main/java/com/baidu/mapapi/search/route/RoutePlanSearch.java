// Plain stand-in for RoutePlanSearch of the Baidu map SDK (not on Maven Central; there is no
// route service here): a driving search answers, on the main thread as a real search would
// later, with one route that goes straight from the start to the end node (its length the
// great-circle distance), or RESULT_NOT_FOUND when a node has no location.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS = 6378137;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the search: a result still on its way reaches no listener.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * Starts a driving search; false when the option lacks a start or an end.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            RouteNode start = new RouteNode(from);
            RouteNode end = new RouteNode(to);
            List<LatLng> points = new ArrayList<>();
            points.add(from);
            points.add(to);
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(start, end, points);
            result.getRouteLines().add(new DrivingRouteLine(start, end,
                    Collections.singletonList(step), (int) Math.round(distance(from, to))));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
