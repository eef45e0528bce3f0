/*
 * Wraps one BDDrivingRouteResult reference in a public field set at construction.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.model.BDDrivingRouteResult;

public class SearchDrivingRouteResultEvent {
    public BDDrivingRouteResult result;

    public SearchDrivingRouteResultEvent(BDDrivingRouteResult result) {
        this.result = result;
    }
}
