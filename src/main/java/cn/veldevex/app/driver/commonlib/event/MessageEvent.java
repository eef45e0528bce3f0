/*
 * Wraps one SystemMessage; it has the same shape as AddMessageEvent but is a distinct type, so
 * receivers can tell the two apart.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.SystemMessage;

public class MessageEvent {

    public SystemMessage message;

    public MessageEvent(SystemMessage message) {
        this.message = message;
    }
}
