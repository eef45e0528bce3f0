/*
 * Replaces onMessage only: it logs the message, then hands title and content to the shared
 * WnsDataExecutorManager, ignoring whether any executor handled it.
 */
package cn.veldevex.app.driver.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public class PushMsgIntentService extends MyMessageIntentService {
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("PushLog", "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        WnsDataExecutorManager.getInstance().executorEvent(cPushMessage.getTitle(), cPushMessage.getContent());
    }

}
