/*
 * Carries one NewOrder; it has the same shape as AcceptSuccessEvent but is a separate type for
 * receivers.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class RealtimeAcceptSuccessEvent {
    public NewOrder order;

    public RealtimeAcceptSuccessEvent(NewOrder order) {
        this.order = order;
    }
}
