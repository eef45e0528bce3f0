package cn.veldevex.app.driver.commonlib.event;

/**
 * 应用切到前台
 */
public class AppToForegroundEvent {

}
