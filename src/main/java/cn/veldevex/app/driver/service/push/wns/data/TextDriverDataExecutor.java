/*
 * Handles "text_driver" push events whose JSON payload has a "msg" field by posting a notification
 * titled with the app name. Tapping it opens HistoryWithdrawActivity with isShowIncome set. A
 * payload without "msg", or any exception, makes the method return false.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.content.Intent;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NotificationUtil;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.menusetting.driver.activity.HistoryWithdrawActivity;

import org.json.JSONObject;

public class TextDriverDataExecutor extends BaseWnsDataExecutor {

    private static final String TEXT_DRIVER = "text_driver";

    @Override
    public boolean executorEvent(String eventName, String eventData) {
        if (TEXT_DRIVER.equals(eventName)) {
            LogHelper.d("tag_wns", "TextDriverDataExecutor WNS PUSH: " + eventData);
            try {
                JSONObject jsonObject = new JSONObject(eventData);
                if (jsonObject.has("msg")) {
                    Intent intent = new Intent(DriverApplication.getInstance().getApplicationContext(), HistoryWithdrawActivity.class);
                    intent.putExtra("isShowIncome", true);
                    // The intent is built on the application context, which has no activity task
                    // of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity from
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The app name fills both of the first two text arguments, and the "msg" value
                    // becomes the body text.
                    NotificationUtil.showNotification(DriverApplication.getInstance().getApplicationContext(),
                            DriverApplication.getInstance().getApplicationContext().getString(R.string.app_name),
                            DriverApplication.getInstance().getApplicationContext().getString(R.string.app_name),
                            jsonObject.optString("msg"),
                            intent,
                            true,
                            20010);
                    return true;
                }
                return false;
            } catch (Exception e) {
                LogHelper.e("tag_wns", e.getMessage());
            }
        }
        return false;
    }
}
