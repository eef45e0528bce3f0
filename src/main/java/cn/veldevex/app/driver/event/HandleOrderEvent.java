/*
 * Wraps one NewOrder reference, set by the constructor, in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class HandleOrderEvent {
    public NewOrder order;
    public HandleOrderEvent(NewOrder order){
        this.order = order;
    }
}
