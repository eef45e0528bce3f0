/*
 * Identifies the changed order only by its numeric id, not an order object.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 修改订单
 */
public class ChangeOrderEvent {
    public long orderId;

    public ChangeOrderEvent(long orderId) {
        this.orderId = orderId;
    }
}
