package cn.veldevex.app.driver.commonlib.event;

/**
 * 刷新未支付的订单
 */
public class RefreshUnPaidOrderEvent {
}
