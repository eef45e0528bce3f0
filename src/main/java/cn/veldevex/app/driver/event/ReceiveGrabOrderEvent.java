/*
 * Holds the order id as a primitive long set by the constructor.
 */
package cn.veldevex.app.driver.event;

/**
 * Description：抢到一个订单
 */

public class ReceiveGrabOrderEvent {
    public long orderId;
    public ReceiveGrabOrderEvent(long orderId) {
        this.orderId = orderId;
    }
}
