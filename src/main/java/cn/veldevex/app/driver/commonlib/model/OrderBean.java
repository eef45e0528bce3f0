/*
 * Serializable record of an order's id, status, mode, types and handle time. Every field is boxed,
 * so a value that was never set stays null.
 */
package cn.veldevex.app.driver.commonlib.model;

import java.io.Serializable;

public class OrderBean implements Serializable {


    /**
     * status : 0
     * orderMode : 0
     * orderType : 0
     * orderAppointType : 0
     * handleTime : 0
     */

    private Long orderId;
    /**
     * Unboxing a null status into an int throws NullPointerException, so callers need a null check
     * first.
     */
    private Integer status;  // 1: 待执行 2:预留 3:预留 4:行程中 420:半路返航
    private Integer orderMode;
    private Integer orderType;
    private Integer orderAppointType;
    private Long handleTime;

    /**
     * A freshly constructed bean returns null from every getter until the matching setter is
     * called.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(Integer orderMode) {
        this.orderMode = orderMode;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getOrderAppointType() {
        return orderAppointType;
    }

    public void setOrderAppointType(Integer orderAppointType) {
        this.orderAppointType = orderAppointType;
    }

    public Long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }
}
