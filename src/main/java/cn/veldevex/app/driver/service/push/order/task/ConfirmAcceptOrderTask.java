/*
 * Confirms acceptance of one order with the server and, on success, hands the parsed order to
 * OrderManager to start executing it. run checks the driver type to choose the daijia or the
 * standard confirm endpoint, and the callback checks it again to choose the follow-up. Errors and
 * network failures are only logged, so the order stays unconfirmed with no retry here.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

/**
 * 确认接单任务，调用接口
 */
      public class ConfirmAcceptOrderTask implements Runnable {
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private long orderId;

    public ConfirmAcceptOrderTask(ServerApi serverApi, DBHelper dbHelper, PreferenceHelper
            preferenceHelper, long orderId) {
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        LogHelper.d("tag", "ConfirmAcceptOrderTask ConfirmOrder: start " + orderId);
        if (AndyUtils.isDaijiaDriver()) { // 代驾，调用代驾的确认接口
            serverApi.daiJiaConfirmAccept(preferenceHelper.getToken(), orderId, new ConfirmAcceptOrderCallBack());
        } else {
            serverApi.confirmAccept(preferenceHelper.getToken(), orderId, new ConfirmAcceptOrderCallBack());
        }
    }

    /**
     * Each call to super comes first, so CallbackHandler's own handling runs before the logging
     * and order handling in this class.
     */
    private class ConfirmAcceptOrderCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            LogHelper.d("tag", "ConfirmAcceptOrderTask ConfirmOrder: success " + response.toString());
            // The order is parsed from the confirm response rather than read from the database, so
            // the order passed on reflects the server's reply.
            final NewOrder order = ParseUtil.parseQueryNewOrderById(response);
            if (AndyUtils.isDaijiaDriver()) {
                // Daijia drivers also send a click-accept request whose result is not inspected,
                // and the order then goes to the daijia handler; both branches pass true.
                serverApi.daiJiaClickAccept(preferenceHelper.getToken(), orderId, new CallbackHandler());
                OrderManager.getInstance().handleDaiJiaRealTimeOrderExecuting(order, true);
            } else {
                OrderManager.getInstance().handleRealTimeOrderExecuting(order,true);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            LogHelper.d("tag", "ConfirmAcceptOrderTask ConfirmOrder: onError  " + orderId + " " + errorCode + "  " + errorMessage);
        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            LogHelper.d("tag", "ConfirmAcceptOrderTask ConfirmOrder: onFailure  " + orderId + " " + e.getMessage());
        }
    }

}
