/*
 * Carries one Announcement in a public field; the constructor stores the reference without copying
 * it.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.commonlib.model.Announcement;

public class NewAnnouncementEvent {
    public Announcement announcement;

    public NewAnnouncementEvent(Announcement announcement) {
        this.announcement = announcement;
    }
}
