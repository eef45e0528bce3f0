// Stand-in for the Baidu map SDK's BikingRouteResult (not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {

    private final List<BikingRouteLine> mRouteLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        mRouteLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
