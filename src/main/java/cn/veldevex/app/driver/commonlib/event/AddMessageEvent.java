/*
 * Wraps one SystemMessage in a public field; the constructor stores the reference as given, null
 * included.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.SystemMessage;

public class AddMessageEvent {
    public SystemMessage message;

    public AddMessageEvent(SystemMessage message) {
        this.message = message;
    }
}
