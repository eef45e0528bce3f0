/*
 * Pairs an order id string with a message string; both are public and set by the constructor.
 */
package cn.veldevex.app.driver.event;

/**
 * Description ：收益提醒事件
 */
public class IncomeRemindEvent {
    public String orderId;
    public String msg;

    public IncomeRemindEvent(String orderId,String msg) {
        this.orderId = orderId;
        this.msg = msg;
    }
}
