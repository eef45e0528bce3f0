package cn.veldevex.app.driver.commonlib.event;

/**
 * 刷新页面数据
 */
public class RefreshDataEvent {

}
