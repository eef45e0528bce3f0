/*
 * Polls the server for DaiJia orders pushed to this driver, for the current order's live cost and
 * for the OwnerPosition, and changes the polling interval depending on whether an order came back.
 * onRun reloads the driver and the current order from DBHelper on every run. While the driver is
 * working, it sends the current order id, a cost id and the appoint type; the cost id is set only
 * when OrderUtils.isDaiJiaRealTimeGotoEnd holds. PollingOrderCallback hands any polled order to
 * PushController, posts a RealTimeCostEvent when a cost id was sent, and posts a
 * RefreshOwnerPositionEvent when a position parses. The callback reads costIds left by the latest
 * onRun.
 */
package cn.veldevex.app.driver.polling;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.RealTimeCostEvent;
import cn.veldevex.app.driver.event.RefreshOwnerPositionEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.model.OwnerPosition;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class DaiJiaPollingOrderTask extends RepeatTask {
    public static final String KEY = DaiJiaPollingOrderTask.class.getSimpleName();
    public static final int REPEAT_INTERVAL = 30 * 1000;
    public static final int REPEAT_INTERVAL_FAST = 10 * 1000;

    private ServerApi serverApi;
    private DBHelper dbHelper;
    /**
     * Per-run state rewritten by onRun. costIds is also read later by PollingOrderCallback, so it
     * reflects the request sent most recently.
     */
    private Driver driver;
    private IOrder currentOrder;
    private String costIds;
    private String orderIds;
    private PreferenceHelper preferenceHelper;

    public DaiJiaPollingOrderTask(long delay, long interval, int repeatCount, ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay, interval, repeatCount, PollingOrderTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected void onRun() {
        driver = dbHelper.getDriver();
        if (driver != null && driver.isWork()) {
            // Reset on every run, so with no current order both ids go out as empty strings and
            // appointType stays 0.
            orderIds = "";
            costIds = "";
            currentOrder = dbHelper.getCurrentOrder();
            int appointType = 0;
            if (currentOrder != null) {
                orderIds = String.valueOf(currentOrder.getIOrderId());
                //实时代驾订单前往终点时才传orderid获取实时费用
                if (OrderUtils.isDaiJiaRealTimeGotoEnd(currentOrder)) {
                    costIds = String.valueOf(currentOrder.getIOrderId());
                }
                appointType = currentOrder.getIOrderAppointType();
            }
            LogHelper.d("tag", "======> PollingOrderTask is run..  orderIds: " + orderIds + "  costIds: " + costIds);
            serverApi.daiJiaPollingOrderTask(preferenceHelper.getToken(), orderIds, costIds, appointType, new PollingOrderCallback());
        }
    }

    private class PollingOrderCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            LogHelper.d("tag", "PollingOrderTask onSuccess ===> " + response.toString());
            //解析轮询订单
            NewOrder pollingOrder = ParseUtil.parsePollingNewOrder(response);
            if (pollingOrder != null) {
                // An order came back, so the next poll follows after 10 s instead of 30 s. The
                // first response without an order switches the interval back to 30 s.
                setInterval(DaiJiaPollingOrderTask.REPEAT_INTERVAL_FAST);
                handlePollingOrder(pollingOrder);
            } else {
                setInterval(DaiJiaPollingOrderTask.REPEAT_INTERVAL);
            }

            //解析实时费用
            if (!TextUtils.isEmpty(costIds)) {
                OrderTripInfo orderTripInfo = ParseUtil.parsePollingCurrentCost(response);
                if (orderTripInfo != null) {
                    // Copies the parsed id into the trip info's orderId field before the event is
                    // posted.
                    orderTripInfo.setOrderId(orderTripInfo.getId());
                    EventUtil.sendEvent(new RealTimeCostEvent(orderTripInfo));
                }
            }

            //解析车主位置
            OwnerPosition ownerPosition = ParseUtil.parseOwnerPosition(response);
            if (ownerPosition != null) {
                LogHelper.d("tag", "PollingOrderTask ownerPosition: " + ownerPosition);
                EventUtil.sendEvent(new RefreshOwnerPositionEvent(ownerPosition));
            }

        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            LogHelper.e("tag", "PollingOrderTask onError: ===> " + msg);
        }

        @Override
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            LogHelper.e("tag", "PollingOrderTask onFailure: ===> " + arg0.getMessage());
        }

    }

    /**
     * 处理轮询到的订单
     */
    private void handlePollingOrder(NewOrder order) {
        // Repeats the caller's null check, then passes the order to PushController's DaiJia
        // real-time order push handling.
        if (order == null) return;
        PushController.getController().handleDaiJiaRealTimeOrderPush(order);
    }

}
