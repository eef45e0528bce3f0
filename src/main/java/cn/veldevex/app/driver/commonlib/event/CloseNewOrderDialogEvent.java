/*
 * Carries no data; its type alone is the signal to receivers.
 */
package cn.veldevex.app.driver.commonlib.event;

public class CloseNewOrderDialogEvent {
}
