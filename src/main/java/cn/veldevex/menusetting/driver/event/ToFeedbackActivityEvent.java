/*
 * Event carrying the order for which the feedback screen should be opened.
 */
package cn.veldevex.menusetting.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class ToFeedbackActivityEvent {

    public NewOrder order;

    public ToFeedbackActivityEvent(NewOrder order) {
        this.order = order;
    }
}
