/*
 * Carries queue data: a queue number and the name of the station it applies to.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 排队数据信息
 */
public class QueueNumDataEvent {
    public int queueNo;
    public String stationName;

    public QueueNumDataEvent(int queueNo, String stationName) {
        this.queueNo = queueNo;
        this.stationName = stationName;
    }
}
