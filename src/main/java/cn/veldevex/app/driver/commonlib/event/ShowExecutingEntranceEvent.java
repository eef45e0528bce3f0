/*
 * A marker without fields; its type alone is the signal.
 */
package cn.veldevex.app.driver.commonlib.event;

public class ShowExecutingEntranceEvent {
}
