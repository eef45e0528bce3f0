/*
 * Bundles three integers, minutes, peakMinutes and interval, each stored unchanged from the
 * constructor in a public field.
 */
package cn.veldevex.app.driver.event;

public class DriverOnlineTimeEvent {
    public int minutes;
    public int peakMinutes;
    public int interval;

    public DriverOnlineTimeEvent(int minutes, int peakMinutes, int interval) {
        this.minutes = minutes;
        this.peakMinutes = peakMinutes;
        this.interval = interval;
    }
}
