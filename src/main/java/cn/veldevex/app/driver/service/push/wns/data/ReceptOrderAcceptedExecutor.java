/*
 * Claims pushed events named "recept_appoint_order_driver" and parses the payload into a NewOrder.
 * The order goes to the shared PushController only when it is a flight or train appointment order.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class ReceptOrderAcceptedExecutor extends BaseWnsDataExecutor {

    private static final String TAG = ReceptOrderAcceptedExecutor.class.getSimpleName();

    private static final String PUSH_TAG = "recept_appoint_order_driver";
    @Override
    public boolean executorEvent(String eventName, String eventData) {
        // The raw payload is logged for every event offered to this executor, before the name is
        // checked.
        LogHelper.d("tag_wns  "+TAG, eventData);
        if (TextUtils.equals(eventName, PUSH_TAG)) {
            NewOrder receptOrder = ParseUtil.parseAppointedOrderFromWnsData(eventData);
            if (receptOrder != null && (OrderUtils.isFlightAppointOrder(receptOrder)|| OrderUtils.isTrainAppointOrder(receptOrder))) {
                LogHelper.d("tag_wns " + TAG, TAG + " wns 预约单推送 orderId: " + receptOrder.getIOrderId() + ", status: " + receptOrder.getIStatus());
                PushController.getController().handleReceptOrderPush(receptOrder);
            }
            // Any matching name returns true, so the event counts as handled even when parsing
            // gave null or the order type was filtered out.
            return true;
        }
        return false;
    }
}
