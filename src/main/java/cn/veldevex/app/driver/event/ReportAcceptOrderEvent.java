/*
 * Holds a single long order id, given to the constructor.
 */
package cn.veldevex.app.driver.event;

/**
 * Description：上报接单
 */

public class ReportAcceptOrderEvent {
    public long orderId;
    public ReportAcceptOrderEvent(long orderId) {
        this.orderId = orderId;
    }
}
