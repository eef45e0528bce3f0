/*
 * Carries one push event for an order: an integer event code plus the NewOrder it concerns.
 * OrderMsgProcessor queues these messages and picks a handler by matching the code against the
 * Type constants.
 */
package cn.veldevex.app.driver.service.push;

import cn.veldevex.app.driver.greendao.NewOrder;

public class OrderMsg {
    /**
     * Compared against the Type constants in the processor's switch; a code with no case there is
     * taken off the queue and dropped.
     */
    public int type;
    /**
     * Must be non-null for the broadcast codes whose processor branch logs getId() before
     * handling.
     */
    public NewOrder order;

    public OrderMsg(int type, NewOrder order) {
        this.type = type;
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NewOrder getOrder() {
        return order;
    }

    public void setOrder(NewOrder order) {
        this.order = order;
    }

    /**
     * Plain int constants, so they can serve as switch case labels. They must stay distinct,
     * because two equal values would make the processor's switch fail to compile. Within each
     * commented group the codes share a leading digit, and the low digits name the event. Not
     * every code has a processor case; DAIJIA_REAL_TIME_ORDER_REMOVE is one without.
     */
    public static class Type {
        //即时订单
        public static final int REAL_TIME_ORDER_ASSIGN = 10001;
        public static final int REAL_TIME_ORDER_EXECUTE = 10002;
        public static final int REAL_TIME_ORDER_CANCEL = 10003;
        public static final int REAL_TIME_ORDER_CHANGE = 10004;
        public static final int GRAB_ORDER_REMOVE = 10011;
        public static final int GRAB_ORDER_BROAD = 100010;
        //预约单
        public static final int APPOINT_ORDER_BROAD = 20001;
        public static final int APPOINT_ORDER_EXECUTE = 20002;
        public static final int APPOINT_ORDER_CANCEL = 20003;
        public static final int APPOINT_ORDER_REMOVE = 20004;
        //出租车
        public static final int TAXI_REAL_TIME_ORDER_BROAD = 30001;
        public static final int TAXI_REAL_TIME_ORDER_EXECUTE = 30002;
        public static final int TAXI_REAL_TIME_ORDER_REMOVE = 30003;
        public static final int TAXI_REAL_TIME_ORDER_CANCEL = 30004;
        public static final int TAXI_SCAN_CODE_ORDER = 30010;
        /**
         * Taxi appointment codes sit in the 6xxxx range but belong to the taxi group. The
         * processor sends the appointment broadcast through the same event helper as the real-time
         * taxi broadcast.
         */
        public static final int TAXI_APPOINT_ORDER_BROAD = 60001;
        public static final int TAXI_APPOINT_ORDER_EXECUTE = 60002;
        public static final int TAXI_APPOINT_ORDER_REMOVE = 60003;
        public static final int TAXI_APPOINT_ORDER_CANCEL = 60004;
        //接机单
        public static final int RECEPT_ORDER_BROAD = 40001;
        public static final int RECEPT_ORDER_EXECUTE = 40002;
        public static final int RECEPT_ORDER_CANCEL = 40003;
        public static final int RECEPT_ORDER_REMOVE = 40004;
        public static final int RECEPT_ORDER_PAID = 40005;
        //包车单
        public static final int CHARTER_ORDER_BROAD = 50001;
        public static final int CHARTER_ORDER_EXECUTE = 50002;
        public static final int CHARTER_ORDER_CANCEL = 50003;
        public static final int CHARTER_ORDER_REMOVE = 50004;
        public static final int CHARTER_ORDER_PAID = 50005;
        //代驾单
        public static final int DAIJIA_REAL_TIME_ORDER_BROAD = 70001;
        public static final int DAIJIA_REAL_TIME_ORDER_EXECUTE = 70002;
        public static final int DAIJIA_REAL_TIME_ORDER_REMOVE = 70003;
        public static final int DAIJIA_REAL_TIME_ORDER_CANCEL = 70004;
        public static final int DAIJIA_REAL_TIME_ORDER_ASSIGN = 70005;
    }
}
