/*
 * Carries a type telling listeners whether to start (1) or stop (2) order polling.
 */
package cn.veldevex.app.driver.intercity.event;

public class InterCityPollingEvent {
    public static final int START_POLLING_ORDER = 1;
    public static final int STOP_POLLING_ORDER = 2;

    public int type;

    public InterCityPollingEvent(int type) {
        this.type = type;
    }
}
