/*
 * Handles messagerPush pushes by logging the raw content, decoding it with the shared Gson into a
 * SystemMessage and posting it as a MessageEvent.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.commonlib.event.MessageEvent;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;

import com.google.gson.Gson;

public class HomeMessageExecutor extends BaseWnsDataExecutor {
    private static final String WNS_TAG = "messagerPush";

    @Override
    public boolean executorEvent(String ackInfo, String content) {

        if (WNS_TAG.equals(ackInfo)) {
            LogHelper.e("tag_wns", "receive message " + content);
            Gson gson = GsonHelper.getInstance().getGson();
            SystemMessage systemMessage = gson.fromJson(content, SystemMessage.class);
            // Gson returns null for empty input, so an empty body is consumed with true but posts
            // no event. Malformed JSON throws out of fromJson uncaught.
            if (systemMessage == null) return true;
            EventUtil.sendEvent(new MessageEvent(systemMessage));
            return true;
        }

        return false;

    }
}
