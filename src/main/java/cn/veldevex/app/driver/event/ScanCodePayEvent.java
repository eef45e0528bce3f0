/*
 * Wraps one NewOrder reference, assigned by the constructor, in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class ScanCodePayEvent {
    public NewOrder order;

    public ScanCodePayEvent(NewOrder order) {
        this.order = order;
    }
}
