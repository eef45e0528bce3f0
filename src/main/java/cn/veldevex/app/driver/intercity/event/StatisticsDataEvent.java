/*
 * Carries statistics: an order count and an income held as text, unlike the long in
 * StartStatisticsPollingEvent.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 统计数据
 */
public class StatisticsDataEvent {
    public int orderCount;
    public String income;

    public StatisticsDataEvent(int orderCount, String income) {
        this.orderCount = orderCount;
        this.income = income;
    }
}
