/*
 * Event wrapper that carries one NewOrder in a public, mutable field to listeners.
 */
package cn.veldevex.app.driver.service.push.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class OrderBroadEvent {
    public NewOrder order;

    public OrderBroadEvent(NewOrder order) {
        this.order = order;
    }
}
