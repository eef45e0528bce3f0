/*
 * Wraps one Announcement object, stored by reference from the constructor in a public field.
 */
package cn.veldevex.app.driver.event;

import cn.veldevex.app.driver.commonlib.model.Announcement;

public class NewAnnouncementNotifyEvent {
    public Announcement announcement;

    public NewAnnouncementNotifyEvent(Announcement announcement) {
        this.announcement = announcement;
    }
}
