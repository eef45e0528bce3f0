/*
 * Handles pushed messages whose ackInfo equals appointedOrder. It parses the content into a
 * NewOrder and hands it to the PushController only when OrderUtils.isNormalAppointOrder accepts
 * it. Any other ackInfo returns false without touching the content.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class BoardOrderExecutor extends BaseWnsDataExecutor {

    private static final String TAG = BoardOrderExecutor.class.getSimpleName();

    private static final String MSGTAG_APPOINTED_ORDER = "appointedOrder";    //APP预约订单的标记

    @Override
    public boolean executorEvent(String ackInfo, String content) {
        // TextUtils.equals tolerates a null ackInfo, and a null never matches the tag.
        if (TextUtils.equals(ackInfo, MSGTAG_APPOINTED_ORDER)) {    //app 普通预约单
            NewOrder order = ParseUtil.parseAppointedOrderFromWnsData(content);
            if (OrderUtils.isNormalAppointOrder(order)) {
                LogHelper.d("tag", "BoardOrderExecutor wns 预约单推送 orderId: " + order.getIOrderId() + ", status: "
                        + order.getIStatus());
                PushController.getController().handleAppointOrderPush(order);
            }
            // Returns true once the tag matched, even when the parsed order was rejected and
            // nothing was passed on.
            return true;
        }
        return false;
    }

}
