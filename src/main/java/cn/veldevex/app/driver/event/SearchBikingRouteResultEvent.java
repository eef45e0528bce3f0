/*
 * Wraps one BDBikingRouteResult reference, stored by the constructor in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.model.BDBikingRouteResult;

public class SearchBikingRouteResultEvent {
    public BDBikingRouteResult result;

    public SearchBikingRouteResultEvent(BDBikingRouteResult result) {
        this.result = result;
    }
}
