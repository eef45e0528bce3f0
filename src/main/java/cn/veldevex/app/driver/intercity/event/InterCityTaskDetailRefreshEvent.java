/*
 * Wraps the IntercityDetailTask whose trip details should be refreshed; the constructor does not
 * check it for null.
 */
package cn.veldevex.app.driver.intercity.event;

import cn.veldevex.app.driver.commonlib.model.IntercityDetailTask;

/**
 * 刷新车次详情
 */
public class InterCityTaskDetailRefreshEvent {
    public IntercityDetailTask task;
    public InterCityTaskDetailRefreshEvent(IntercityDetailTask task) {
        this.task = task;
    }
}
