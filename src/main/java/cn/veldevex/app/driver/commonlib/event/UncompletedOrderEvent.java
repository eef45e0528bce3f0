/*
 * Carries one order typed as the IOrder interface, so any implementation of it fits.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.commonlib.model.IOrder;

/**
 * 未完成的订单
 */
public class UncompletedOrderEvent {
    public UncompletedOrderEvent(IOrder order) {
        this.order = order;
    }

    public IOrder order;

}
