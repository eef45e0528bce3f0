package cn.veldevex.app.driver.commonlib.event;

/**
 * 刷新订单
 */
public class RefreshOrdersEvent {
}
