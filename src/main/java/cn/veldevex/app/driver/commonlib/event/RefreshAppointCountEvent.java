package cn.veldevex.app.driver.commonlib.event;

/**
 * 刷新预约单数量
 */
public class RefreshAppointCountEvent {
}
