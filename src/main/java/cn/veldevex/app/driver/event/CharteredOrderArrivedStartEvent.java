/*
 * Wraps one CharteredOrder reference, passed in at construction and kept in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.CharteredOrder;

public class CharteredOrderArrivedStartEvent {
    public CharteredOrder order;

    public CharteredOrderArrivedStartEvent(CharteredOrder order){
        this.order = order;
    }
}
