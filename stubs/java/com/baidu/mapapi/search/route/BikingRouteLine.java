// Stand-in for the Baidu map SDK's BikingRouteLine (not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    public static class BikingStep extends RouteStep {
        BikingStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }
    }

    BikingRouteLine(int distance, int duration, List<BikingStep> steps) {
        super(distance, duration, steps);
    }
}
