/*
 * Field-less marker event that DriverJobPollingTask posts on every run to request a driver-job
 * refresh.
 */
package cn.veldevex.app.driver.intercity.polling;

public class RefreshDriverJobEvent {

    public RefreshDriverJobEvent() {}
}
