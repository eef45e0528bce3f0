/*
 * Pairs a NewOrder with a Type saying whether it was added, removed, grabbed or cancelled; the
 * constructor takes the type first.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

/**
 * 转发订单的变化
 */
public class ComeBroadOrderEvent {

    public enum Type {
        ADD,
        REMOVE,
        GRAB,
        CANCEL
    }

    public ComeBroadOrderEvent(Type type, NewOrder order) {
        this.type = type;
        this.order = order;
    }

    public Type type;
    public NewOrder order;
}
