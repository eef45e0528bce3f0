/*
 * Handles charter_order_driver pushes. It parses the content into a NewOrder and, when the order
 * is non-null with status 20, queues an OrderMsg with code 50004 on the PushController.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.text.TextUtils;

import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.OrderMsg;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class CharteredOrderAcceptedExecutor extends BaseWnsDataExecutor {

    private static final String TAG = CharteredOrderAcceptedExecutor.class.getSimpleName();

    private static final String PUSH_TAG          = "charter_order_driver";

    @Override
    public boolean executorEvent(String ackInfo, String content) {
        if (TextUtils.equals(ackInfo, PUSH_TAG)) {
            NewOrder order = ParseUtil.parseCharteredOrderFromBoardOrderWnsData(content);
            // The null check runs first so getStatus is never called on a null order; a null
            // status itself would throw on intValue.
            if (order != null && order.getStatus().intValue() == 20) {
                PushController.getController().addMsg(new OrderMsg(50004, order));
            }
            return true;
        }
        return false;
    }
}
