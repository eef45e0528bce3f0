// Stand-in for the Baidu map SDK's RouteStep (not served): one stretch of a route, with the points
// it passes.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {

    private final List<LatLng> mWayPoints;

    protected RouteStep(List<LatLng> wayPoints) {
        mWayPoints = wayPoints;
    }

    public List<LatLng> getWayPoints() {
        return mWayPoints;
    }
}
