/*
 * A marker with no fields; only its type carries meaning.
 */
package cn.veldevex.app.driver.commonlib.event;

public class ForceUpdateEvent {
}
