/*
 * Carries no data; receiving it is the whole message.
 */
package cn.veldevex.app.driver.commonlib.event;

public class StopNaviEvent {
}
