/*
 * Callback through which an implementer receives the CommonLocation updates pushed to it.
 */
package cn.veldevex.app.driver.commonlib.base;

import cn.veldevex.app.driver.commonlib.model.CommonLocation;

public interface ILocationObserver {
    void onReceiveLocation(CommonLocation location);
}
