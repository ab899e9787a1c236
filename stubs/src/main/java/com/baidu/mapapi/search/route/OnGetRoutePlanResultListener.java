// Plain stand-in for OnGetRoutePlanResultListener of the Baidu map SDK (not on Maven Central):
// told the result of each route search of a RoutePlanSearch.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
