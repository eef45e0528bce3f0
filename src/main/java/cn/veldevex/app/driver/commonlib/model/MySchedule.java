/*
 * Holds one day's list of NewOrder records together with two day strings, dayTime and dayTimeMd.
 * It only stores and returns them, with no parsing or validation, and unlike the other models it
 * is not Serializable.
 */
package cn.veldevex.app.driver.commonlib.model;

import cn.veldevex.app.driver.greendao.NewOrder;

import java.util.List;

public class MySchedule {
    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setDayTimeMd(String dayTimeMd) {
        this.dayTimeMd = dayTimeMd;
    }

    public void setOrdersList(List<NewOrder> ordersList) {
        this.ordersList = ordersList;
    }

    public String getDayTime() {
        return dayTime;
    }

    public String getDayTimeMd() {
        return dayTimeMd;
    }

    public List<NewOrder> getOrdersList() {
        return ordersList;
    }

    private String dayTime;
    private String dayTimeMd;
    /**
     * Null until set; the getter returns the same list instance that was set.
     */
    private List<NewOrder> ordersList;
}
