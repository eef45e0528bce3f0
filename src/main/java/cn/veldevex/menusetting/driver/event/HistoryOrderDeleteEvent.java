/*
 * Event carrying the history order to be deleted to whichever subscriber handles it.
 */
package cn.veldevex.menusetting.driver.event;

import cn.veldevex.app.driver.greendao.NewOrder;

public class HistoryOrderDeleteEvent {
    public NewOrder order;

    public HistoryOrderDeleteEvent(NewOrder order) {
        this.order = order;
    }
}
