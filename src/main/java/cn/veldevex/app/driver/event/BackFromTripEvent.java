/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package cn.veldevex.app.driver.event;

public class BackFromTripEvent {
}
