/*
 * Event carrying the order whose detail screen a subscriber should open.
 */
package cn.veldevex.menusetting.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class ToOrderDetailActivityEvent {
    public NewOrder order;

    public ToOrderDetailActivityEvent(NewOrder order) {
        this.order = order;
    }
}
