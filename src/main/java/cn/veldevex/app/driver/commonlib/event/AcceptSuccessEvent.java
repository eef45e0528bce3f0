/*
 * Carries the accepted NewOrder in a public field that the constructor fills.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class AcceptSuccessEvent {
    public NewOrder order;

    public AcceptSuccessEvent(NewOrder order) {
        this.order = order;
    }
}
