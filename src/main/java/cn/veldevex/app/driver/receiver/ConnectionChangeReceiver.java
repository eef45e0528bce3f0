/*
 * Turns connectivity broadcasts into NetworkChangeEvents, but only when availability actually
 * changes. The last known state is kept as a flag in PreferenceHelper. Each broadcast compares
 * that flag with AndyUtils.isNetworkAvailable, and on a difference it updates the flag and then
 * posts the new state. Repeated broadcasts with the same state produce no event.
 */
package cn.veldevex.app.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.commonlib.event.NetworkChangeEvent;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Reads the helper from the DriverApplication singleton, not from the context that was
            // passed in.
            PreferenceHelper helper = DriverApplication.getInstance().getPreferenceHelper();
            // Example: the flag is true and the network drops, so the flag becomes false and a
            // false event is sent. A second loss broadcast then sees false and does nothing.
            if (!AndyUtils.isNetworkAvailable(context)) {
                // 不可用网络连接
                if (helper.isHasNetwork()) {
                    LogHelper.d("tag", "广播==>无可用网络连接");
                    helper.setIsHasNetwork(false);
                    EventUtil.sendEvent(new NetworkChangeEvent(false));
                }
            } else {
                // 可用网络连接
                if (helper.isHasNetwork()) {
                    // already has Network
                } else {
                    LogHelper.d("tag", "广播==>网络连接成功");
                    helper.setIsHasNetwork(true);
                    EventUtil.sendEvent(new NetworkChangeEvent(true));
                }
            }
        } catch (Exception e) {
            LogHelper.e("tag", e.getMessage());
        }
    }

}
