// Stand-in for the Baidu map SDK's BikingRoutePlanOption (not served): start and end of a riding
// route search.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;
    int mRidingType;

    public BikingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public BikingRoutePlanOption ridingType(int ridingType) {
        mRidingType = ridingType;
        return this;
    }
}
