/*
 * Carries the id of the station the driver has reached, and a flag marking it as the terminus. The
 * flag stays false unless setEndStation is called after construction.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 司机到达站点
 */
public class ArriveStationEvent {
    private int stationid;
    //是否是终点站
    private boolean isEndStation = false;

    public ArriveStationEvent(int stationid) {
        this.stationid = stationid;
    }

    public int getStationid() {
        return stationid;
    }

    public void setStationid(int stationid) {
        this.stationid = stationid;
    }

    public boolean isEndStation() {
        return isEndStation;
    }

    public void setEndStation(boolean endStation) {
        isEndStation = endStation;
    }
}
