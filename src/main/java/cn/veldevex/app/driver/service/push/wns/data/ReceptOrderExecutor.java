/*
 * Handles pushed events named "recept_order_driver" with the same steps as the accepted-order
 * executor. The payload is parsed as an appointed order, and only flight or train appointment
 * orders reach the shared PushController.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class ReceptOrderExecutor extends BaseWnsDataExecutor {

    private static final String TAG = ReceptOrderExecutor.class.getSimpleName();

    private static final String PUSH_TAG = "recept_order_driver";

    @Override
    public boolean executorEvent(String eventName, String eventData) {
        LogHelper.d("tag_wns  " + TAG, eventData);
        if (TextUtils.equals(eventName, PUSH_TAG)) {
            NewOrder receptOrder = ParseUtil.parseAppointedOrderFromWnsData(eventData);
            // A null parse result or any other order type is dropped silently, with no log line.
            if (receptOrder != null && (OrderUtils.isFlightAppointOrder(receptOrder) || OrderUtils.isTrainAppointOrder(receptOrder))) {
                LogHelper.d("tag_wns " + TAG, TAG + " wns 预约单推送 orderId: " + receptOrder.getIOrderId() + ", status: " + receptOrder.getIStatus());
                PushController.getController().handleReceptOrderPush(receptOrder);
            }
            return true;
        }
        // Any other event name yields false, which leaves the event unclaimed.
        return false;
    }
}
