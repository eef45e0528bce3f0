/*
 * Shows a sign-in reminder notification whenever its alarm broadcast arrives; the notification
 * targets FaceSignInAlarmActivity.
 */
package cn.veldevex.app.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NotificationUtil;
import cn.veldevex.menusetting.driver.activity.FaceSignInAlarmActivity;

public class FaceSignInAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sign-in time shown is taken from the intent's action string, so the sender must put
        // the time there, not in an extra.
        NotificationUtil.showNotification(context, "您该签到了", "", "签到时间：" + intent.getAction(), FaceSignInAlarmActivity.class, true, 50001);
        LogHelper.d("dasdasda", "您该签到了，签到时间：" + intent.getAction());
    }
}
