/*
 * Carries a fee as a String and walkArrivedTime as a boxed Long, which may be null.
 */
package cn.veldevex.app.driver.event;

public class DaiJiaWaitFeeResultEvent {
    public String timeFee;
    public Long walkArrivedTime;

    public DaiJiaWaitFeeResultEvent(String timeFee, Long walkArrivedTime) {
        this.timeFee = timeFee;
        this.walkArrivedTime = walkArrivedTime;
    }
}
