// Stand-in for the Baidu map SDK's RoutePlanSearch (not served; the real one asks Baidu's route
// server). It answers from the points it is given: one straight step between each two successive
// points (start, pass-by points, end), the length of that line in metres and a travel time from
// that length at an average speed. The answer reaches the listener on the main thread, later, as
// a server's answer would.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    /** 驾车平均速度，米/秒（30公里/小时） */
    private static final double DRIVING_SPEED = 30 / 3.6;
    /** 骑行平均速度，米/秒（12公里/小时） */
    private static final double RIDING_SPEED = 12 / 3.6;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /** Drops the listener and the answers not yet delivered. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || !hasLocation(option.mFrom) || !hasLocation(option.mTo)) {
            return false;
        }
        List<LatLng> points = points(option.mFrom, option.mPassBy, option.mTo);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DrivingRouteLine.DrivingStep(pair(points.get(i - 1), points.get(i))));
        }
        int distance = length(points);
        final DrivingRouteResult result = new DrivingRouteResult(
                Collections.singletonList(new DrivingRouteLine(distance, (int) Math.round(distance / DRIVING_SPEED), steps)));
        result.error = SearchResult.ERRORNO.NO_ERROR;
        final OnGetRoutePlanResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null || !hasLocation(option.mFrom) || !hasLocation(option.mTo)) {
            return false;
        }
        List<LatLng> points = points(option.mFrom, null, option.mTo);
        List<BikingRouteLine.BikingStep> steps = new ArrayList<>();
        steps.add(new BikingRouteLine.BikingStep(pair(points.get(0), points.get(1))));
        int distance = length(points);
        final BikingRouteResult result = new BikingRouteResult(
                Collections.singletonList(new BikingRouteLine(distance, (int) Math.round(distance / RIDING_SPEED), steps)));
        result.error = SearchResult.ERRORNO.NO_ERROR;
        final OnGetRoutePlanResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static boolean hasLocation(PlanNode node) {
        return node != null && node.mLocation != null;
    }

    private static List<LatLng> points(PlanNode from, List<PlanNode> passBy, PlanNode to) {
        List<LatLng> points = new ArrayList<>();
        points.add(from.mLocation);
        if (passBy != null) {
            for (PlanNode node : passBy) {
                if (hasLocation(node)) {
                    points.add(node.mLocation);
                }
            }
        }
        points.add(to.mLocation);
        return points;
    }

    private static List<LatLng> pair(LatLng a, LatLng b) {
        List<LatLng> list = new ArrayList<>(2);
        list.add(a);
        list.add(b);
        return list;
    }

    private static int length(List<LatLng> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            sum += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
        }
        return (int) Math.round(sum);
    }
}
