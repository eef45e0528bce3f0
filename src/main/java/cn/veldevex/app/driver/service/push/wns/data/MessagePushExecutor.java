/*
 * Handles buspool_order pushes by decoding the content as an Announcement and posting it twice:
 * first wrapped in NewAnnouncementNotifyEvent, then in NewAnnouncementEvent.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.commonlib.event.NewAnnouncementEvent;
import cn.veldevex.app.driver.commonlib.model.Announcement;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.event.NewAnnouncementNotifyEvent;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;

import com.google.gson.Gson;

public class MessagePushExecutor extends BaseWnsDataExecutor {

    private static final String BUS_POOL_ORDER = "buspool_order";
    @Override
    public boolean executorEvent(String ackInfo, String content) {
        if (BUS_POOL_ORDER.equals(ackInfo)) {
            Announcement announcement = parseAnnouncement(content);
            EventUtil.sendEvent(new NewAnnouncementNotifyEvent(announcement));
            EventUtil.sendEvent(new NewAnnouncementEvent(announcement));
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh Gson on each call rather than using the GsonHelper instance. Empty content
     * yields null, which both events still carry.
     */
    private Announcement parseAnnouncement(String content){
        return new Gson().fromJson(content, Announcement.class);
    }
}
