// Plain stand-in for WalkingRouteResult of the Baidu map SDK (not on Maven Central): named by
// OnGetRoutePlanResultListener; only driving searches are made here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
