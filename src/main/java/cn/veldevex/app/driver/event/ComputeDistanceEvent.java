/*
 * Pairs a NewOrder with an untyped Object payload; both public fields come straight from the
 * constructor.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class ComputeDistanceEvent {
    public NewOrder order;
    public Object event;
    public ComputeDistanceEvent(NewOrder order,Object event) {
        this.order = order;
        this.event = event;
    }
}
