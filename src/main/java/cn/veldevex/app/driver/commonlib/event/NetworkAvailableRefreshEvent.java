/*
 * A marker without fields; its class alone sets it apart from NetworkChangeEvent.
 */
package cn.veldevex.app.driver.commonlib.event;

public class NetworkAvailableRefreshEvent {
}
