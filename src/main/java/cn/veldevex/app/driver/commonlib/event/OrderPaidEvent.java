/*
 * Carries the paid NewOrder; its field is declared after the constructor.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

/**
 * 订单已支付
 */
public class OrderPaidEvent {
    public OrderPaidEvent(NewOrder order) {
        this.order = order;
    }

    public NewOrder order;
}
