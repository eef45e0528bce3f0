package cn.veldevex.app.driver.commonlib.event;

/**
 * 被下线
 */
public class ShowOffLineEvent {
}
