/*
 * Wraps one OrderTripInfo reference, stored unchanged by the constructor in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.model.OrderTripInfo;

public class OrderTripInfoEvent {
    public OrderTripInfo orderTripInfo;

    public OrderTripInfoEvent(OrderTripInfo orderTripInfo) {
        this.orderTripInfo = orderTripInfo;
    }
}
