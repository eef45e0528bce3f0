package cn.veldevex.app.driver.commonlib.event;

/**
 * 刷新订单列表
 */
public class RefreshOrderListEvent {
}
