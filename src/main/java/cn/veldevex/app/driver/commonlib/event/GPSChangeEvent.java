/*
 * Carries the new GPS state as one boolean, true when enabled.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * GPS状态变化
 */
public class GPSChangeEvent {
    public boolean gpsEnabled;

    public GPSChangeEvent(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }
}
