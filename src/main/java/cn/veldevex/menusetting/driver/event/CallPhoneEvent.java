/*
 * Carries an order and which number to call, CALL_OWNER_PHONE or CALL_SERVER_PHONE, to whichever
 * subscriber handles the event.
 */
package cn.veldevex.menusetting.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class CallPhoneEvent {

    /**
     * 拨打预约人电话
     */
    public static final int CALL_OWNER_PHONE = 1;
    /**
     * 拨打客服电话
     */
    public static final int CALL_SERVER_PHONE = 2;

    public int callPhoneType;

    public NewOrder order;

    public CallPhoneEvent(NewOrder order, int callPhoneType) {
        this.order = order;
        this.callPhoneType = callPhoneType;
    }
}
