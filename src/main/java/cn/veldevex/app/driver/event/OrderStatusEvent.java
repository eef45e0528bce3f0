/*
 * Holds one numeric order id as a primitive long, so it cannot be null.
 */
package cn.veldevex.app.driver.event;

public class OrderStatusEvent {

    public long orderId;

    public OrderStatusEvent(long orderId) {
        this.orderId = orderId;
    }
}
