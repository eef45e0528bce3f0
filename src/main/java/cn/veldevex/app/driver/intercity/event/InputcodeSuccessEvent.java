/*
 * An empty marker signalling that code or order input succeeded; it carries no data.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 输码输单成功
 */
public class InputcodeSuccessEvent {
    public InputcodeSuccessEvent() {}
}
