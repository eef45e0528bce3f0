/*
 * A marker event with no data; receivers act on its type alone.
 */
package cn.veldevex.app.driver.commonlib.event;

public class EventDestroyDownload {
}
