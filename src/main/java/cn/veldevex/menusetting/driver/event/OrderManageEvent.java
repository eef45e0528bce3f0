/*
 * Event holding a single int type chosen from the constants below. ORDER_UNFINISHED,
 * TAXI_ORDER_COMPLETED and APPOINTED_ORDER_GRAB all equal 1, so a subscriber tells them apart by
 * context, not by value alone.
 */
package cn.veldevex.menusetting.driver.event;

public class OrderManageEvent {
    /**
     * 跳转到已完成订单
     */
    public static final int ORDER_COMPLETED = 3;
    /**
     * 跳转到未完成订单
     */
    public static final int ORDER_UNFINISHED = 1;
    /**
     * 跳转到已完成的出租车订单
     */
    public static final int TAXI_ORDER_COMPLETED = 1;
    /**
     * 跳转到未完成的出租车订单
     */
    public static final int TAXI_ORDER_UNFINISHED = 0;
    /**
     * 通知预约订单抢单界面刷新
     */
    public static final int APPOINTED_ORDER_GRAB = 1;

    public int type;

    public OrderManageEvent(int type) {
        this.type = type;
    }
}
