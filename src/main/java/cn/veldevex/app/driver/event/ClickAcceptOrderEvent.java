/*
 * Wraps one NewOrder reference in a public field set by the constructor.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class ClickAcceptOrderEvent {
    public NewOrder order;
    public ClickAcceptOrderEvent(NewOrder order){this.order=order;}

}
