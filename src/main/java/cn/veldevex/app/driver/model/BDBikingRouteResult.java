package cn.veldevex.app.driver.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 订单的骑行路线搜索结果：订单ID、起点、终点和路线
 */
public class BDBikingRouteResult {

    private long orderId;   // 订单ID
    private LatLng startLatLng;  // 起点经纬度
    private LatLng endLatLng;  // 终点经纬度
    private BikingRouteLine routeLine;  // 路线

    public BDBikingRouteResult(long orderId, LatLng startLatLng, LatLng endLatLng, BikingRouteLine routeLine) {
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

    public BikingRouteLine getRouteLine() {
        return routeLine;
    }
}
