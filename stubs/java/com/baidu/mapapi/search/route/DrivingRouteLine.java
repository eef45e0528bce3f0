// Stand-in for the Baidu map SDK's DrivingRouteLine (not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }
    }

    DrivingRouteLine(int distance, int duration, List<DrivingStep> steps) {
        super(distance, duration, steps);
    }
}
