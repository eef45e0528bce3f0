// Stand-in for the Baidu map SDK's RouteLine (not served): one planned route, its length in
// metres, its time in seconds and its steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final int mDistance;
    private final int mDuration;
    private final List<T> mSteps;

    protected RouteLine(int distance, int duration, List<T> steps) {
        mDistance = distance;
        mDuration = duration;
        mSteps = steps;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public List<T> getAllStep() {
        return mSteps;
    }
}
