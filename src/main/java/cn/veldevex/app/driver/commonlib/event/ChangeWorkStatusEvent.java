package cn.veldevex.app.driver.commonlib.event;

/**
 * 工作状态变化
 */
public class ChangeWorkStatusEvent {
}
