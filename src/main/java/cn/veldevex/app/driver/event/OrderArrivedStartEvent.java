/*
 * Holds a NewOrder reference passed to the constructor and exposes it as a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class OrderArrivedStartEvent {
    public NewOrder order;

    public OrderArrivedStartEvent(NewOrder order){
        this.order = order;
    }
}
