/*
 * Carries the Driver record used for the IM user info update.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.Driver;

public class UpdateIMUserInfoEvent {
    public Driver driver;

    public UpdateIMUserInfoEvent(Driver driver) {
        this.driver = driver;
    }
}
