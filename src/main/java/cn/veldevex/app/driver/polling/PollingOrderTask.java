/*
 * Polls the server about the driver's current order for as long as the driver is at work. onRun
 * reads the driver and the current order from DBHelper. It sends the current order's id as
 * orderIds, also sends it as costIds once OrderUtils.isGotoEnd holds, and passes the order's
 * appoint type, which is 0 when there is no current order. One response can carry three things,
 * and the callback handles each: a new order, which is routed to a PushController handler by order
 * kind; the running trip cost; and the owner's position, which is published as an event. The
 * callback reads the costIds field when the response arrives, so it sees the value from the most
 * recent onRun.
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

public class PollingOrderTask extends RepeatTask {

    /**
     * The slow interval, 30000, used when a poll returns no new order.
     */
    public static final int REPEAT_INTERVAL = 1000 * 30;
    /**
     * The fast interval, 10000, used right after a poll returns a new order.
     */
    public static final int REPEAT_INTERVAL_FAST = 1000 * 10;
    public static final String KEY = PollingOrderTask.class.getSimpleName();

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private Driver driver;
    private IOrder currentOrder;
    private String orderIds;
    private String costIds;

    public PollingOrderTask(long period, long repeatInterval, int repeatIntervalFast,
                            ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(period, repeatInterval, repeatIntervalFast, PollingOrderTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected void onRun() {
        driver = dbHelper.getDriver();
        // When there is no driver, or the driver is not at work, nothing is sent and the interval
        // stays as it is.
        if (driver != null && driver.isWork()) {
            // The ids are reset on every run, so an order that is no longer current is not sent
            // again.
            orderIds = "";
            costIds = "";
            int type = 0;
            currentOrder = dbHelper.getCurrentOrder();
            if (currentOrder != null) {
                orderIds = String.valueOf(currentOrder.getIOrderId());
                if (OrderUtils.isGotoEnd(currentOrder)) {
                    costIds = String.valueOf(currentOrder.getIOrderId());
                }
                type = currentOrder.getIOrderAppointType();
            }
            LogHelper.d("tag", "======> PollingOrderTask is run..  orderIds: " + orderIds + "  costIds: " + costIds);
            serverApi.pollingOrder(preferenceHelper.getToken(), orderIds, costIds, type, new PollingOrderCallback());
        }
    }

    private class PollingOrderCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            super.onSuccess(jsonObject);
            LogHelper.d("tag", "PollingOrderTask onSuccess ===> " + jsonObject.toString());
            //获取新的的订单数据
            NewOrder newOrder = ParseUtil.parsePollingNewOrder(jsonObject);
            // The polling rate follows the last response. No new order gives 30000 and a new order
            // gives 10000.
            if (newOrder == null) {
                setInterval(REPEAT_INTERVAL);
            } else {
                setInterval(REPEAT_INTERVAL_FAST);
                handlePollingOrder(newOrder);
            }
            //获取当前订单费用
            if (!TextUtils.isEmpty(costIds)) {
                OrderTripInfo tripInfo = ParseUtil.parsePollingCurrentCost(jsonObject);
                if (tripInfo != null) {
                    tripInfo.setOrderId(tripInfo.getId());
                    //发送当前订单费用事件
                    EventUtil.sendEvent(new RealTimeCostEvent(tripInfo));
                }
            }
            //获取当前货主位置信息
            OwnerPosition ownerPosition = ParseUtil.parseOwnerPosition(jsonObject);
            if (ownerPosition != null) {
                LogHelper.d("tag", "PollingOrderTask ownerPosition: " + ownerPosition);
                EventUtil.sendEvent(new RefreshOwnerPositionEvent(ownerPosition));
            }
        }

        @Override
        public void onError(int errCode, String err) {
            super.onError(errCode, err);
            LogHelper.e("tag", "PollingOrderTask onError: ===> " + err);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "PollingOrderTask onFailure: ===> " + t.getMessage());
        }
    }

    /**
     * The kind checks run in order and the first match wins. A new order that matches none of them
     * is dropped without any handler.
     */
    private void handlePollingOrder(NewOrder newOrder) {
        if (newOrder == null) return;
        if (OrderUtils.isNormalRealTimeOrder(newOrder) ||       //即时单
                OrderUtils.isShakeRealTimeOrder(newOrder) ||
                OrderUtils.isMiniScanQrOrder(newOrder) ||
                OrderUtils.isMiNiAppRealTimeOrder(newOrder)) {
            LogHelper.d("tag", "PollingOrderTask polling 即时单轮询: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
            PushController.getController().handleRealTimeOrderPush(newOrder);
        } else if (OrderUtils.isNormalAppointOrder(newOrder)) {      //普通预约单
            LogHelper.d("tag", "PollingOrderTask polling 预约单轮询: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
            PushController.getController().handleAppointOrderExecutePush(newOrder);
        } else if (OrderUtils.isFlightAppointOrder(newOrder) || OrderUtils.isTrainAppointOrder(newOrder)) {      //接送机高铁订单
            LogHelper.d("tag", "PollingOrderTask polling 接送机高铁订单轮询: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
            PushController.getController().handleReceptOrderExecutePush(newOrder);
        } else if (OrderUtils.isCharterAppointOrder(newOrder)) {      //包车订单
            LogHelper.d("tag", "PollingOrderTask polling 包车订单轮询: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
            PushController.getController().handleCharterAppointOrderPolling(newOrder);
        }
    }

}
