/*
 * Pairs an UpdateInfo with a free-form updateType string; nothing here limits which strings may be
 * used.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.commonlib.model.UpdateInfo;

public class EventUpdate {
    public UpdateInfo updateInfo;
    public String updateType;

    public EventUpdate(UpdateInfo updateInfo, String updateType) {
        this.updateInfo = updateInfo;
        this.updateType = updateType;
    }
}
