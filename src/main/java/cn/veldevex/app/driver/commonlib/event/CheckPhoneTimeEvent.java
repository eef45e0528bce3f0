package cn.veldevex.app.driver.commonlib.event;

/**
 * 检验手机时间
 */
public class CheckPhoneTimeEvent {
}
