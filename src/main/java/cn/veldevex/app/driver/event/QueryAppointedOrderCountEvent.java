/*
 * Holds one integer count, passed in through the constructor.
 */
package cn.veldevex.app.driver.event;

public class QueryAppointedOrderCountEvent {
    public int count;

    public QueryAppointedOrderCountEvent(int count) {
        this.count = count;
    }
}
