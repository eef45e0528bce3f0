package cn.veldevex.app.driver.commonlib.event;

/**
 * 关闭所有service
 */
public class StopAllServiceEvent {
}
