package cn.veldevex.app.driver.model;

import java.io.Serializable;

/**
 * 行程计价信息（服务端 cost 对象，Gson 按字段名解析）
 */
public class OrderTripInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private long orderId;
    private double distance;
    private String startCost;
    private String distanceCost;
    private double timeCost;
    private double totalCost;
    private double dispatchFee;
    private double travelFee;
    private String payType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public double getDistance() {
        return distance;
    }

    public String getStartCost() {
        return startCost;
    }

    public void setStartCost(String startCost) {
        this.startCost = startCost;
    }

    public String getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(String distanceCost) {
        this.distanceCost = distanceCost;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(double timeCost) {
        this.timeCost = timeCost;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(double dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public double getTravelFee() {
        return travelFee;
    }

    public void setTravelFee(double travelFee) {
        this.travelFee = travelFee;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
