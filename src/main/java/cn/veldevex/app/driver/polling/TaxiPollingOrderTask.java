/*
 * Periodically asks the server for the state of one taxi order and feeds the parsed order to the
 * push controller, as if it had arrived by push. onRun does nothing unless a driver is stored,
 * that driver is working and orderId is positive; otherwise it sends the token, orderId and
 * costId, and PollingCallback handles the reply asynchronously. The callback rewrites costId, and
 * the next onRun sends that value back, so costId is state carried from one reply to the next
 * request. While costId is positive, trip info from the same reply is broadcast as an
 * OrderTripInfoEvent.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.OrderTripInfoEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class TaxiPollingOrderTask extends RepeatTask {
    /**
     * Tag used for the verbose data log in PollingCallback.
     */
    public static final String KEY = TaxiPollingOrderTask.class.getSimpleName();
    /**
     * Interval value offered to callers; this class only passes on whatever interval its
     * constructor receives.
     */
    public static final int REPEAT_INTERVAL = 10000;

    private DBHelper dbHelper;
    private ServerApi serverApi;
    private PreferenceHelper preferenceHelper;
    /**
     * A non-positive value makes every onRun return without a request.
     */
    private long orderId = -1;
    // 行程进行到终点时为订单id，否则为 -1
    private long costId = -1;

    public long getOrderId() {
        return orderId;
    }

    /**
     * delay, interval and times go to RepeatTask unchanged, with the class's simple name as the
     * task name.
     */
    public TaxiPollingOrderTask(long delay, long interval, int times
            , ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper, long orderId) {
        super(delay, interval, times, TaxiPollingOrderTask.class.getSimpleName());
        this.dbHelper = dbHelper;
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
    }

    @Override
    protected void onRun() {
        Driver driver = dbHelper.getDriver();
        if (driver == null || !driver.isWork() || orderId <= 0) {
            return;
        }
        LogHelper.d("tag", "TaxiPollingOrderTask taxiOrder orderId: " + orderId + ", costId: " + costId);
        // On the first run costId is still -1; afterwards it is whatever the previous successful
        // reply left.
        serverApi.taxiPollingOrderTask(preferenceHelper.getToken(), orderId, costId, new PollingCallback());
    }

    /**
     * Inner (non-static) class so that it can update the enclosing task's costId.
     */
    public class PollingCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject data) {
            super.onSuccess(data);
            LogHelper.d("tag", "TaxiPollingOrderTask taxiOrder onSuccess: " + data.toString());
            LogHelper.eSuper(KEY, "=======data=======" + data);
            // When parsing yields null, costId keeps its value from the previous reply.
            NewOrder newOrder = ParseUtil.parseTaxiPollingOrder(data);
            if (newOrder != null) {
                // Example: a reply whose order is heading to its end with order id 42 sets costId
                // to 42, so the next request sends 42; any later reply not at that stage resets it
                // to -1.
                if (OrderUtils.isTaxiOrderGotoEnd(newOrder)) {
                    costId = newOrder.getIOrderId();
                } else {
                    costId = -1;
                }
                // Mode 0 goes to real-time handling and mode 1 to appointment handling; other
                // modes are not forwarded.
                if (newOrder.getOrderMode() == 0) {
                    PushController.getController().handleTaxiRealTimeOrderPush(newOrder);
                } else if (newOrder.getOrderMode() == 1) {
                    PushController.getController().handleTaxiAppointOrderPush(newOrder);
                }
            }
            // Tested after the update above, so trip info is read only from a reply at the
            // go-to-end stage, or, when the order parsed to null, under the costId left by an
            // earlier reply.
            if (costId > 0) {
                OrderTripInfo orderTripInfo = ParseUtil.parseTaxiPollingOrderTripInfo(data);
                if (orderTripInfo != null) {
                    EventUtil.sendEvent(new OrderTripInfoEvent(orderTripInfo));
                }
            }
        }

        @Override
        public void onError(int errorCode, String error) {
            // Errors are only logged; costId is unchanged, so the next run repeats the same
            // request.
            super.onError(errorCode, error);
            LogHelper.e("tag", "TaxiPollingOrderTask taxiOrder onError: ===> " + error);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "TaxiPollingOrderTask taxiOrder onFailure: ===> " + t.getMessage());
        }
    }
}
