/*
 * Carries an order id and an order mode; the no-argument constructor leaves both at zero.
 */
package cn.veldevex.app.driver.event;

public class WalkerCancelOrderEvent {
    public long orderId;

    public int orderMode;

    public WalkerCancelOrderEvent() {}

    public WalkerCancelOrderEvent(long orderId, int orderMode) {
        this.orderId = orderId;
        this.orderMode = orderMode;
    }
}
