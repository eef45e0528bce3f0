package cn.veldevex.app.driver.commonlib.event;

/**
 * 刷新接到的预约订单
 */
public class RefreshAppointedOrderEvent {
}
