/*
 * Carries only the offline notice text as a string.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 被下线的事件通知
 */
public class OwnerOffLineEvent {
    public OwnerOffLineEvent(String msg) {
        this.msg = msg;
    }

    public String msg;
}
