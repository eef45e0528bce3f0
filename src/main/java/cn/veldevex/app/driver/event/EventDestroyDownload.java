/*
 * Stateless marker with no fields, only an empty no-argument constructor.
 */
package cn.veldevex.app.driver.event;

public class EventDestroyDownload {
    public EventDestroyDownload() {}
}
