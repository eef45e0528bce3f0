/*
 * Pairs an int type with a message string; the constants define ACCOUNT_FREEZE as 1 and
 * DEVICE_FREEZE as 2.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 被冻结的事件通知
 */
public class OwnerFreezeEvent {
    public static final int ACCOUNT_FREEZE = 1;
    public static final int DEVICE_FREEZE = 2;

    public OwnerFreezeEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int type;
    public String msg;
}
