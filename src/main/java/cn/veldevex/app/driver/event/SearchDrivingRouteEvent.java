/*
 * Holds an order id, a destination LatLng and one of four Status values; when built with only a
 * Status, endLatLng stays null and orderId stays zero.
 */
package cn.veldevex.app.driver.event;

import com.baidu.mapapi.model.LatLng;

public class SearchDrivingRouteEvent {
    public LatLng endLatLng;
    public long orderId;
    public Status status;

    public SearchDrivingRouteEvent(long orderId, LatLng latLng, Status status) {
        this.orderId = orderId;
        this.endLatLng = latLng;
        this.status = status;
    }

    public SearchDrivingRouteEvent(Status status) {
        this.status = status;
    }

    public enum Status {
        START,
        STOP,
        PAUSE,
        RESTART
    }
}
