/*
 * Stateless marker object, with only a no-argument constructor and no fields.
 */
package cn.veldevex.app.driver.event;

public class CheckReportLocEvent {
    public CheckReportLocEvent() {}
}
