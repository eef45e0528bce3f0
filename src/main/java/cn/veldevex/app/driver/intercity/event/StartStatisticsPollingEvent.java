/*
 * Carries an order count and an income held as a long, used to start statistics polling.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 启动统计数据轮询
 */
public class StartStatisticsPollingEvent {
    public int orderCount;
    public long income;

    public StartStatisticsPollingEvent(int orderCount, long income) {
        this.orderCount = orderCount;
        this.income = income;
    }
}
