package cn.veldevex.app.driver.commonlib.event;

/**
 * 取消刷脸验证
 */
public class CancelLivenessEvent {
}
