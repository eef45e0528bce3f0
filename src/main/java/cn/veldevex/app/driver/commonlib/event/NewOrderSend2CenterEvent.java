/*
 * Carries one NewOrder in a public field set by the single constructor.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class NewOrderSend2CenterEvent {
    public NewOrder order;

    public NewOrderSend2CenterEvent(NewOrder order) {
        this.order = order;
    }
}
