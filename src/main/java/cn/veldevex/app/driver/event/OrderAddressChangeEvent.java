/*
 * Wraps one NewOrder reference, kept as given in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class OrderAddressChangeEvent {
    public NewOrder order;
    public OrderAddressChangeEvent(NewOrder order){
        this.order = order;
    }
}
