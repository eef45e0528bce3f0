/*
 * Holds a single NewOrder reference in a public field set by the constructor.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

/**
 * 来了新订单
 */
public class ComeNewOrderEvent {

    public NewOrder order;

    public ComeNewOrderEvent(NewOrder order) {
        this.order = order;
    }
}
