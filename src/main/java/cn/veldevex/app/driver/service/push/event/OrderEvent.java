/*
 * Generic command event: eventType picks the action from the int constants below, and params
 * carries that action's argument with a type chosen by the sender. OrderEventSendUtils builds
 * every instance shown here. It passes a Long order id, a whole NewOrder, or an empty String when
 * the action takes no data.
 */
package cn.veldevex.app.driver.service.push.event;

public class OrderEvent<T> {

    /**
     * Sent with a Long order id as params. Receivers tell actions apart only by this int value, so
     * every constant must stay distinct.
     */
    public static final int CONFIRM_ORDER = 1;

    // 打开轮询可抢订单
    public static final int OPEN_POLLING_USABLE_ORDER = 4;
    // 关闭轮询可抢订单
    public static final int CLOSE_POLLING_USABLE_ORDER = 5;
    // 已抢到的普通订单状态轮询
    public static final int OPEN_POLLING_ORDER_TASK = 6;
    //开启已抢到的单子的状态轮询【出租车】
    public static final int OPEN_TAXI_POLLING_ORDER_TASK = 7;
    //停止已抢到的单子的状态轮询【出租车】
    public static final int CLOSE_TAXI_POLLING_ORDER_TASK = 8;
    // 打开轮询可抢订单 【出租车】
    public static final int OPEN_TAXI_POLLING_USABLE_ORDERS_TASK = 9;
    // 关闭轮询可抢订单 【出租车】
    public static final int CLOSE_TAXI_POLLING_USABLE_ORDERS_TASK = 10;
    //开启轮询是否支付订单【出租车】
    public static final int START_POLLING_ORDER_PAY_TASK = 11;
    //关闭轮询是否支付订单【出租车】
    public static final int CLOSE_POLLING_ORDER_PAY_TASK = 12;
    //打开上报位置逻辑
    public static final int OPEN_CHECK_REPORT_LOC_SERVICE_TASK = 13;
    //关闭上报位置逻辑
    public static final int CLOSE_CHECK_REPORT_LOC_SERVICE_TASK = 14;
    //查询在线时长逻辑
    public static final int START_QUERY_ONLINE_TIME_TASK = 15;
    //关闭查询在线时长逻辑
    public static final int STOP_QUERY_ONLINE_TIME_TASK = 16;
    //查询收益逻辑
    public static final int START_QUERY_INCOME_MONEY_TASK = 17;
    //刷新收益提醒逻辑
    public static final int START_QUERY_INCOME_REMIND_TASK = 18;
    // 查询已抢到订单详情
    public static final int QUERY_ORDER_DETAIL = 19;
    // 打开轮询可抢订单【抢单】
    public static final int OPEN_POLLING_GRAB_ORDER = 20;
    // 打开轮询可抢订单【出租车】
    public static final int OPEN_POLLING_TAXI_GRAB_ORDER = 21;
    //查询预约订单数量
    public static final int QUERY_APPOINTED_ORDER_COUNT = 22;
    // 查询【出租车】
    public static final int QUERY_TAXI_ORDER_DETAIL = 23;
    // 查询【出租车】广播
    public static final int QUERY_TAXI_BROAD_DETAIL = 24;

    /**
     * 打开【代驾】轮询广播可用订单
     **/
    public static final int OPEN_DAIJIA_POLLING_USABLE_ORDERS_TASK = 101;
    /**
     * 关闭【代驾】轮询广播可用订单
     **/
    public static final int CLOSE_DAIJIA_POLLING_USABLE_ORDERS_TASK = 102;
    /**
     * 打开【代驾】轮询订单
     **/
    public static final int OPEN_DAIJIA_POLLING_ORDER_TASK = 103;
    // 关闭【代驾】轮询订单
    public static final int CLOSE_DAIJIA_POLLING_ORDER_TASK = 104;
    // 打开【代驾】等候费 分段收费
    public static final int OPEN_DAIJIA_WAIT_FEE_TASK = 105;
    // 关闭【代驾】等候费 分段收费
    public static final int CLOSE_DAIJIA_WAIT_FEE_TASK = 106;
    /**
     * Compared against the constants above. The field is public and mutable, so a receiver can
     * read it or overwrite it after construction.
     */
    public int eventType;
    /**
     * The runtime type follows the event: Long for order-id actions 1, 7, 8, 11, 12 and 105, and
     * NewOrder for 19, 23 and 24. The other actions sent from OrderEventSendUtils use an empty
     * String.
     */
    public T params;

    public OrderEvent(int eventType, T params) {
        this.eventType = eventType;
        this.params = params;
    }
}
