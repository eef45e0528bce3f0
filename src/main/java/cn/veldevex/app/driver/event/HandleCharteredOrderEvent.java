/*
 * Wraps a single CharteredOrder reference, stored as given by the constructor.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.CharteredOrder;

public class HandleCharteredOrderEvent {
    public CharteredOrder order;
    public HandleCharteredOrderEvent(CharteredOrder order){
        this.order = order;
    }
}
