/*
 * Wraps one NewOrder for grab handling in a public field set by the constructor.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

/**
 * 抢单
 */
public class NewOrderBroadEvent {
    public NewOrder order;
    public NewOrderBroadEvent(NewOrder order){
        this.order = order;
    }
}
