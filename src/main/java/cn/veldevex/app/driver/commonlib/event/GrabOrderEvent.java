/*
 * Tells whether a NewOrder was added to or removed from the grab orders; the constructor takes the
 * order first, then the Type.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

/**
 * 抢单的增加或移除
 */
public class GrabOrderEvent {
    public NewOrder order;
    public Type type;

    public enum Type {
        Add,
        Remove
    }

    public GrabOrderEvent(NewOrder order, Type type) {
        this.order = order;
        this.type = type;
    }
}
