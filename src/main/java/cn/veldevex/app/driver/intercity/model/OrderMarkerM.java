package cn.veldevex.app.driver.intercity.model;

import cn.veldevex.app.driver.commonlib.model.IntercityOrder;

import com.baidu.mapapi.map.Marker;

/**
 * 地图上一个订单的上车点和下车点标记
 */
public class OrderMarkerM {
    private IntercityOrder order;
    private Marker startMarker;
    private Marker endMarker;

    public OrderMarkerM(IntercityOrder order, Marker startMarker, Marker endMarker) {
        this.order = order;
        this.startMarker = startMarker;
        this.endMarker = endMarker;
    }

    public IntercityOrder getOrder() {
        return order;
    }

    /**
     * 从地图上移除两个标记
     */
    public void clearMarker() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }
}
