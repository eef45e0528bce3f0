/*
 * Wraps one DriverStatisticsInfo object in a public field; the constructor stores the reference it
 * is given.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.model.DriverStatisticsInfo;

public class DriverStatisticsEvent {
    public DriverStatisticsInfo driverStatisticsInfo;

    public DriverStatisticsEvent(DriverStatisticsInfo driverStatisticsInfo) {

        this.driverStatisticsInfo = driverStatisticsInfo;
    }
}
