/*
 * Wraps the cloud push SDK as a lazily created singleton. init creates the notification channel,
 * initializes the SDK, registers the device and routes incoming messages to PushMsgIntentService.
 * bindAccount and unBindAccount forward to the SDK only after init has set mPushService; before
 * that they silently do nothing. The outcomes of register, bind and unbind are only logged, never
 * reported to callers.
 */
package cn.veldevex.app.driver.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class APushManager {

    private static final String TAG = "PushLog";

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures one instance even with concurrent callers.
     */
    protected static class LazyHolder {
        public static final APushManager Instance = new APushManager();
    }

    public static APushManager getInstance() {
        return LazyHolder.Instance;
    }

    /**
     * Null until init runs; the account methods check for this.
     */
    private CloudPushService mPushService;

    public void init(Context context) {
        // The channel is created before the SDK starts, so it already exists when notifications
        // arrive.
        createNotificationChannel(context);
        // SDK主动初始化;默认初始化
        PushServiceFactory.init(context);
        //获取云推送对外接口[CloudPushService]
        mPushService = PushServiceFactory.getCloudPushService();
        // Registration completes asynchronously; init returns before either callback fires.
        mPushService.register(context, new CommonCallback() {

            @Override
            public void onSuccess(String response) {
                Log.e(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String code, String message) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + code + " -- errorMessage:" + message);
            }
        });
        // Push messages are delivered to PushMsgIntentService, whose onMessage passes them on to
        // WnsDataExecutorManager.
        mPushService.setPushIntentService(PushMsgIntentService.class);
    }

    public void bindAccount(String account) {
        if (mPushService != null) {
            mPushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.e(TAG, "APushManager :  bindAccount  onSuccess==>");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e(TAG, "APushManager : bindAccount onFailed==>" + errorCode + errorMessage);
                }
            });
        }
    }

    public void unBindAccount() {
        if (mPushService != null) {
            mPushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.e(TAG, "APushManager : onSuccess==>unbindAccount");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e(TAG, "APushManager : onFailed==>unbindAccount");
                }
            });
        }
    }


    /**
     * 创建通知通道
     **/
    private void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26; older devices skip this step.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Calling createNotificationChannel again with this same id does not add a second
            // channel, so repeated init calls leave one channel.
            String id = "2019";
            NotificationChannel channel = new NotificationChannel(id, "notification channel", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with the delay before the first vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }
}
