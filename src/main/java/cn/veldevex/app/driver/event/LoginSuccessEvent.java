/*
 * Stateless marker type with only an empty constructor and no fields.
 */
package cn.veldevex.app.driver.event;

public class LoginSuccessEvent {
    public LoginSuccessEvent() {};
}
