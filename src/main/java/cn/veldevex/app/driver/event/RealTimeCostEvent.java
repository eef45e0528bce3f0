/*
 * Wraps an OrderTripInfo reference, with the same field shape as OrderTripInfoEvent but as a
 * distinct type.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.model.OrderTripInfo;

public class RealTimeCostEvent {
    public OrderTripInfo orderTripInfo;

    public RealTimeCostEvent(OrderTripInfo orderTripInfo) {
        this.orderTripInfo = orderTripInfo;
    }
}
