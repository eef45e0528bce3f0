/*
 * Plain mutable holder pairing an appointed-order type code with order ids kept together as one
 * String, with a getter and setter for each.
 */
package cn.veldevex.app.driver.commonlib.model;

/**
 * 轮询抢单
 */
public class PollingGrabModel {
    private int orderAppointedType;
    private String orderIds;

    public int getOrderAppointedType() {
        return orderAppointedType;
    }

    public void setOrderAppointedType(int orderAppointedType) {
        this.orderAppointedType = orderAppointedType;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }
}
