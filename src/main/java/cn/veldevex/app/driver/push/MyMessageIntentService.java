/*
 * Receives the push SDK's notification and message callbacks and only logs them at info level; no
 * handler here acts on the content or starts anything. PushMsgIntentService extends this class and
 * replaces onMessage to dispatch messages, keeping every notification callback shown here.
 */
package cn.veldevex.app.driver.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {
    private static final String TAG = "MyMessageIntentService";

    /**
     * 通知展示
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only title and summary are logged; extraMap is ignored.
        Log.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * 消息展示
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // Only logs in this class; the subclass overrides it to dispatch the message.
        Log.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }


    /**
     * 通知打开回调
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // extraMap arrives here as a single string, not a map, and is logged as received.
        Log.i(TAG, "onNotificationOpened ： " +" : " + title + " : " + summary + " : " +extraMap);
    }

    /**
     * 当无动作通知点击时回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(TAG, "onNotificationClickedWithNoAction ： " +" : " + title + " : " + summary + " : " +extraMap);
    }


    /**
     * 通知删除回调
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Only the message id is available for a removed notification.
        Log.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Called instead of displaying the notification while the app is in front; all the open
        // parameters are only logged.
        Log.i(TAG, "onNotificationReceivedInApp ： " + " : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

}
