/*
 * Handles push messages tagged "intercityNotify" by wrapping the raw text in a type-10002
 * InterCityOrderMsg with no order and passing it to InterCityPushController, which queues it for
 * the background processor.
 */
package cn.veldevex.app.driver.intercity.push;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.push.BaseWnsDataExecutor;

public class InterCityNotifyMsgExecutor extends BaseWnsDataExecutor {

    private static final String TAG = InterCityNotifyMsgExecutor.class.getSimpleName();

    private static final String MSGTAG_INTERCITY_ORDER = "intercityNotify";

    @Override
    public boolean executorEvent(String msgTag, String message) {
        if (TextUtils.equals(msgTag, MSGTAG_INTERCITY_ORDER)) {
            try {
                // 10002: notify message type
                InterCityOrderMsg orderMsg = new InterCityOrderMsg(10002, null);
                orderMsg.setMsg(message);
                InterCityPushController.getController().addMsg(orderMsg);
            } catch (Exception e) {
                Log.e("zhangn", "InterCityWnsPushService : intercityNotify==>" + e.getMessage());
            }

            // A matching tag returns true even when queuing threw, so the message counts as
            // handled; any other tag returns false so another executor can try it.
            return true;
        }
        return false;
    }
}
