/*
 * Handles charter_appoint_order_driver pushes using the same appointed-order parser that
 * BoardOrderExecutor uses. It forwards the order to handleCharterOrderPush only if the order is
 * non-null and OrderUtils.isCharterAppointOrder accepts it.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class CharteredOrderExecutor extends BaseWnsDataExecutor {

    private static final String TAG = CharteredOrderExecutor.class.getSimpleName();

    private static final String PUSH_TAG          = "charter_appoint_order_driver";

    @Override
    public boolean executorEvent(String ackInfo, String content) {
        if (TextUtils.equals(ackInfo, PUSH_TAG)) {
            NewOrder order = ParseUtil.parseAppointedOrderFromWnsData(content);
            // The null check comes before the log line, which dereferences the order.
            if (order != null && OrderUtils.isCharterAppointOrder(order)) {
                LogHelper.d("tag_wns " + TAG, TAG + " wns 预约单推送 orderId: " + order.getIOrderId() + ", status: "
                        + order.getIStatus());
                PushController.getController().handleCharterOrderPush(order);
            }
            // A matched tag always returns true, whether or not the order was forwarded.
            return true;
        }
        return false;
    }

}
