/*
 * Signals that the owner was logged out; the event can be built three ways: with no arguments,
 * with a type code from the four constants, or with a deviceToken and loginTime.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 被下线的事件通知
 */
public class OwnerLoginEvent {
    public static final int OTHER_LOGIN = 1;
    public static final int INVALID_TOKEN = 2;
    public static final int ACCOUNT_FREEZE = 3;
    public static final int DEVICE_FREEZE = 4;

    public OwnerLoginEvent() {

    }

    public OwnerLoginEvent(int type) {
        this.type = type;
    }

    /**
     * This form leaves type at 0, which matches none of the constants.
     */
    public OwnerLoginEvent(String deviceToken, long loginTime) {
        this.deviceToken = deviceToken;
        this.loginTime = loginTime;
    }

    public int type;

    public String deviceToken;
    public long loginTime;
}
