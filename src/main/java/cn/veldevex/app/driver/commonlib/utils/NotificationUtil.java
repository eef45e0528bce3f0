/*
 * Builds and posts the app's status-bar notifications, and every builder comes from
 * getCompatBuilder, which on Android 8.0 and above first makes sure the shared channel exists. The
 * update notification is the one part with state. initButtonReceiver registers
 * ButtonBroadcastReceiver and keeps it in a static field, and showButtonNotify posts a
 * notification whose tap sends ACTION_BUTTON. The receiver then clears that notification, calls
 * XiaomiUpdateAgent.arrange and unregisters itself. The other methods post a notification under an
 * id from the caller, return one for the caller to post, or cancel by id.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.veldevex.app.driver.commonlib.R;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;

public class NotificationUtil {

    /**
     * One channel id and one channel name are shared by every notification built here.
     */
    private static final String CHANNEL_ID = "peppaDriver";

    private static final String CHANNEL_NAME = "peppaDriver";

    private static final String TAG = NotificationUtil.class.getSimpleName();

    /**
     * Ids passed to NotificationManager.notify. Posting again with the same id replaces the
     * notification already shown, so each kind keeps at most one entry.
     */
    public static final int NOTIFICATION_ID_REPORT_ERROR = 10001;

    public static final int NOTIFICATION_ID_LOC_ERROR = 10002;

    public static final int NOTIFICATION_ID_LOC = 10003;

    public static final int NOTIFICATION_ID_ORDER = 20001;

    public static final int NOTIFICATION_ID_ORDER_FREEZE = 20010;

    public static final int NOTIFICATION_ID_SCAN_CODE = 40001;

    public static final int NOTIFICATION_ID_FACE_SIGN = 50001;

    public static final int NOTIFICATION_ID_UPDATE_APP = 99999;

    /**
     * Set by initButtonReceiver, which registers the receiver and must run before the button is
     * handled.
     */
    private static LocalBroadcastManager localBroadcastManager;

    /**
     * Action of the broadcast sent when the update notification is tapped; the receiver's filter
     * matches only this action.
     */
    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";

    /**
     * Must run before showButtonNotify for a tap to have any effect, and again after each handled
     * tap, because the receiver unregisters itself. Registering on the application context lets it
     * receive the broadcast that the notification's PendingIntent sends.
     */
    public static void initButtonReceiver(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        context.getApplicationContext().registerReceiver(bReceiver, intentFilter);
    }

    /**
     * 自定义通知栏样式
     *
     * @param context
     * @param title
     * @param content
     */
    public static void showButtonNotify(Context context, String title,
                                        String content) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = getCompatBuilder(context, notificationManager);

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_notification_update);

        mRemoteViews.setTextViewText(R.id.tv_notification_title, title);
        mRemoteViews.setTextViewText(R.id.tv_notification_content, content);
        Intent btn_intent = new Intent(ACTION_BUTTON);

        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent.
        // The same intent serves both the button and the whole notification, so either tap reaches
        // ButtonBroadcastReceiver.
        PendingIntent intent_btn = PendingIntent.getBroadcast(context, 1,
                btn_intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.btn_update, intent_btn);

        builder.setContent(mRemoteViews)
                .setContentIntent(intent_btn)
                .setTicker(context.getString(R.string.notify_app_version_have_new))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setSmallIcon(R.drawable.ic_launcher);

        Notification notify = builder.build();

        // Posted under NOTIFICATION_ID_UPDATE_APP, the id the receiver cancels.
        notificationManager.notify(NOTIFICATION_ID_UPDATE_APP, notify);
    }

    /**
     * Set by initButtonReceiver; the receiver unregisters itself only when this has been set.
     */
    private static ButtonBroadcastReceiver bReceiver;

    public static class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver clears the update notification, calls the update agent and then
            // unregisters, so later taps do nothing until initButtonReceiver runs again.
            if (action.equals(ACTION_BUTTON)) {
                clearNotification(context, NOTIFICATION_ID_UPDATE_APP);
                XiaomiUpdateAgent.arrange();
                if (bReceiver != null) {
                    context.getApplicationContext().unregisterReceiver(this);
                }
            }
        }
    }

    /**
     * 封装通知
     *
     * @param context
     */
    public static Notification buildSaveNotify(Context context, String title, String flow, PendingIntent intent) {
        // Builds the notification but does not post it, leaving that to the caller. The app name
        // becomes the title, title becomes the content text and flow becomes the content info.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(context, mNotificationManager);
        // On Android 8.0 and above the channel's importance, not this priority, decides how the
        // notification alerts.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(title);
        builder.setContentInfo(flow);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(intent);
        return builder.build();
    }

    /**
     * 发送通知
     *
     * @param context
     * @param contentTitle 内容头
     * @param ticker       提示
     * @param contentText  内容
     * @param clz          点击通知栏时启动的Activity
     */
    public static void showNotification(Context context, String contentTitle, String ticker, String contentText,
                                        Class<?> clz, boolean setDefault, int notifyId) {
        // notifyId also serves as the PendingIntent request code, so different ids keep separate
        // PendingIntents, while a repeat with the same id updates the existing one. With a null
        // clz the notification has no tap action.
        PendingIntent pendingIntent = null;
        if (clz != null) {
            Intent intent = new Intent(context, clz);
            pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(context, notificationManager);
        builder.setContentTitle(contentTitle);
        builder.setTicker(ticker);
        builder.setContentText(contentText);
        builder.setSmallIcon(R.drawable.ic_launcher);
        if (setDefault) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        // Set on the built notification so that tapping it removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 发送通知
     *
     * @param context
     * @param contentTitle 内容头
     * @param ticker       提示
     * @param contentText  内容
     * @param intent       点击通知栏时启动的Intent
     */
    public static void showNotification(Context context, String contentTitle, String ticker, String contentText,
                                        Intent intent, boolean setDefault, int notifyId) {
        // Works like the overload above, except that the caller supplies the Intent, so it can
        // carry its own extras and flags.
        PendingIntent pendingIntent = null;
        if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(context, notificationManager);
        builder.setContentTitle(contentTitle);
        builder.setTicker(ticker);
        builder.setContentText(contentText);
        builder.setSmallIcon(R.drawable.ic_launcher);
        if (setDefault) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Any exception while cancelling is logged instead of being thrown to the caller.
     */
    public static void clearNotification(Context ctx, int notifyId) {
        try {
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        } catch (Exception e) {
            LogHelper.e(TAG, "clearNotification error: " + e.getMessage());
        }
    }

    /**
     * Returned for the caller to use. NOTIFICATION_ID_LOC is the PendingIntent's request code, and
     * tapping opens clz and removes the notification.
     */
    public static Notification generateLocNotification(Context ctx, Class<?> clz) {
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(ctx, mNotificationManager);
        builder.setContentIntent(PendingIntent.getActivity(ctx, NOTIFICATION_ID_LOC, new Intent(ctx, clz), PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(ctx.getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(ctx.getResources().getString(R.string.text_loc_notification_content))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Cancels every notification this app has posted, including the update notification.
     */
    public static void clearAll(Context ctx) {
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Creates the channel on every call. Creating a channel with an id that already exists does
     * not add a second one, so repeated calls still leave a single channel.
     */
    public static NotificationCompat.Builder getCompatBuilder(Context context, NotificationManager manager) {
        NotificationCompat.Builder builder;
        // O以及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0及以上必须先创建通知渠道，通知才能显示
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //创建通知渠道
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            // Below Android 8.0 there are no channels, so the builder is made without one.
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }

}
