/*
 * Pairs an IOrder with a free-text cancellation reason; the constructor fills both public fields
 * in that order.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.commonlib.model.IOrder;

/**
 * 取消订单
 */
public class CancelOrderEvent {
    public IOrder order;
    public String reason;

    public CancelOrderEvent(IOrder order, String reason) {
        this.order = order;
        this.reason = reason;
    }
}
