package cn.veldevex.app.driver.commonlib.event;

/**
 * 收工
 */
public class UnWorkEvent {
}
