/*
 * Marked deprecated; pairs a NewOrder with a Type of NEW_ORDER, APPOINTED_ORDER, TAXI_ORDER or
 * GRAB_ORDER, and the constructor takes the order first.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

@Deprecated
public class RefreshGrabOrderEvent {

    public enum Type {
        NEW_ORDER,
        APPOINTED_ORDER,
        TAXI_ORDER,
        GRAB_ORDER
    }

    public RefreshGrabOrderEvent(NewOrder order, Type type) {
        this.order = order;
        this.type = type;
    }

    public NewOrder order;
    public Type type;
}
