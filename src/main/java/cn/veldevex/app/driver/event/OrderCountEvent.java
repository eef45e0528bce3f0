/*
 * Groups a boolean isCount, an int action, a String orderId and an int status, which the
 * constructor takes in that order.
 */
package cn.veldevex.app.driver.event;

public class OrderCountEvent {
    public int status;
    public String orderId;
    public int action;
    public boolean isCount;

    public OrderCountEvent(boolean isCount, int action, String orderId, int status) {
        this.action = action;
        this.status = status;
        this.orderId = orderId;
        this.isCount = isCount;
    }
}
