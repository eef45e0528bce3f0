/*
 * Handles "taxiOrder" push events by parsing the payload as a taxi order. The order is then routed
 * to one of three PushController handlers, chosen first by whether it is a scan-code payment order
 * and otherwise by its order mode.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class TaxiOrderDataExecutor extends BaseWnsDataExecutor {

    private static final String TAXI_ORDER = "taxiOrder";

    @Override
    public boolean executorEvent(String eventName, String eventData) {
        LogHelper.eSuper("TAXI","===="+eventData);
        if (TAXI_ORDER.equals(eventName)) {
            NewOrder newOrder = ParseUtil.parseTaxiOrderFromWNS(eventData);

            // Scan-code orders are checked first, so their order mode is never consulted.
            if (OrderUtils.isTaxiScanCodeOrder(newOrder)){
                LogHelper.d("tag","TaxiOrderDataExecutor wns 出租车扫码收款订单推送 orderId: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                PushController.getController().handleTaxiScanCodeOrderPush(newOrder);
            }else {
                LogHelper.d("tag","TaxiOrderDataExecutor wns 出租车即时单推送 orderId: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                // Mode 0 goes to the real-time handler and mode 1 to the appointment handler. Any
                // other mode is logged but not forwarded, and the event is still reported as
                // handled.
                if (newOrder.getOrderMode() == 0) {
                    PushController.getController().handleTaxiRealTimeOrderPush(newOrder);
                } else if (newOrder.getOrderMode() == 1) {
                    PushController.getController().handleTaxiAppointOrderPush(newOrder);
                }
            }
            return true;
        }
        return false;
    }
}
