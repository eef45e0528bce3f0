/*
 * Holds one intercity schedule: its departure time, passenger and parcel counts with how many were
 * confirmed, start and destination stations, a station list and its orders. It extends the default
 * IOrder implementation and answers the coordinate and address getters from its start and
 * destination station beans. That lets a schedule appear wherever an IOrder is expected. Each of
 * the two nested station beans carries an id, a name and a Baidu latitude and longitude.
 */
package cn.veldevex.app.driver.commonlib.model;

import java.io.Serializable;
import java.util.List;

public class IntercityDetailTask extends InterCityIOrder implements Serializable {
    /**
     * Reachable only through getId. getIOrderId is not overridden, so IOrder callers see the base
     * value 0.
     */
    private int id;
    /**
     * checkedCount : 2
     * departTime : 2018-12-01 17:55:00
     * passengerCount : 10
     */

    private int checkedCount; // 已确认 人数
    /**
     * Kept as plain text; nothing in this class parses it.
     */
    private String departTime;
    private int passengerCount;
    /**
     * Both lists stay null until set; nothing in this class creates them.
     */
    private List<IntercityOrder> list;
    private List<DestStationBean> stationList;

    private int scheduleStatus;
    private DestStationBean destStation; // 终点
    private StartStationBean startStation; // 起点
    private int expressCount;   // 包裹数
    private int checkedExpressCount; // 已确认 包裹数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public List<IntercityOrder> getList() {
        return list;
    }

    public void setList(List<IntercityOrder> list) {
        this.list = list;
    }

    public List<DestStationBean> getStationList() {
        return stationList;
    }

    public void setStationList(List<DestStationBean> stationList) {
        this.stationList = stationList;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public DestStationBean getDestStation() {
        return destStation;
    }

    public void setDestStation(DestStationBean destStation) {
        this.destStation = destStation;
    }

    public StartStationBean getStartStation() {
        return startStation;
    }

    public void setStartStation(StartStationBean startStation) {
        this.startStation = startStation;
    }

    public int getExpressCount() {
        return expressCount;
    }

    public void setExpressCount(int expressCount) {
        this.expressCount = expressCount;
    }

    public int getCheckedExpressCount() {
        return checkedExpressCount;
    }

    public void setCheckedExpressCount(int checkedExpressCount) {
        this.checkedExpressCount = checkedExpressCount;
    }

    @Override
    public double getIStartLatitude() {
        // Requires startStation to be set: when it is null, getStartStation returns null and this
        // call throws NullPointerException. The same holds for the other start getters below, and
        // for destStation in the destination getters.
        return getStartStation().getLatBaidu();
    }

    @Override
    public double getIStartLongitude() {
        return getStartStation().getLngBaidu();
    }

    @Override
    public double getIDestLatitude() {
        return getDestStation().getLatBaidu();
    }

    @Override
    public double getIDestLongitude() {
        return getDestStation().getLngBaidu();
    }

    /**
     * The station name serves as the address. getIStartAddressDetail is not overridden and stays
     * null.
     */
    @Override
    public String getIStartAddress() {
        return getStartStation().getName();
    }

    @Override
    public String getIDestAddress() {
        return getDestStation().getName();
    }


    /**
     * Always true, whether or not destStation has been set.
     */
    @Override
    public boolean hasDestAddress() {
        return true;
    }

    @Override
    public int getIStatus() {
        // Fixed status of 20 for every schedule; scheduleStatus is not consulted.
        return 20;
    }

    /**
     * Serializable because the enclosing Serializable task holds these beans in its fields. Java
     * serialization needs every non-transient field's object to be serializable.
     */
    public static class DestStationBean implements Serializable {
        private int stationid;
        private String name;
        private double lngBaidu;
        private double latBaidu;

        public int getStationid() {
            return stationid;
        }

        public void setStationid(int stationid) {
            this.stationid = stationid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLngBaidu() {
            return lngBaidu;
        }

        public void setLngBaidu(double lngBaidu) {
            this.lngBaidu = lngBaidu;
        }

        public double getLatBaidu() {
            return latBaidu;
        }

        public void setLatBaidu(double latBaidu) {
            this.latBaidu = latBaidu;
        }
    }

    /**
     * Has the same fields as DestStationBean but is a separate type, so start and destination
     * stations cannot be swapped in the setters.
     */
    public static class StartStationBean implements Serializable {
        private int stationid;
        private String name;
        private double lngBaidu;
        private double latBaidu;

        public int getStationid() {
            return stationid;
        }

        public void setStationid(int stationid) {
            this.stationid = stationid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLngBaidu() {
            return lngBaidu;
        }

        public void setLngBaidu(double lngBaidu) {
            this.lngBaidu = lngBaidu;
        }

        public double getLatBaidu() {
            return latBaidu;
        }

        public void setLatBaidu(double latBaidu) {
            this.latBaidu = latBaidu;
        }
    }
}
