package cn.veldevex.app.driver.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 订单的驾车路线搜索结果：订单ID、起点、终点和路线
 */
public class BDDrivingRouteResult {

    private long orderId;   // 订单ID
    private LatLng startLatLng;  // 起点经纬度
    private LatLng endLatLng;  // 终点经纬度
    private DrivingRouteLine routeLine;  // 路线

    public BDDrivingRouteResult(long orderId, LatLng startLatLng, LatLng endLatLng, DrivingRouteLine routeLine) {
        this.orderId = orderId;
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
        this.routeLine = routeLine;
    }

    public long getOrderId() {
        return orderId;
    }

    public LatLng getEndLatLng() {
        return endLatLng;
    }

    public DrivingRouteLine getRouteLine() {
        return routeLine;
    }
}
