/*
 * Holds an immutable int status; the constructor does not restrict it to the two constants.
 */
package cn.veldevex.app.driver.event;

public class StationEvent {
    public final static int COMPLETE_STATION = 1;
    public final static int COMPLETE_STATION_ALL = 2;
    public final int status;
    public StationEvent(int status){this.status = status;}
}
