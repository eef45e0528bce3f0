/*
 * Fetches a taxi order's details through the taxi endpoint and routes the parsed NewOrder to one
 * of two OrderManager handlers. The handler is chosen by the broadOrNot flag given at
 * construction. No request is sent for a null order or an id of zero or below, and errors are only
 * logged.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class QueryTaxiOrderDetailTask implements Runnable {
    /**
     * The class's simple name is used as the log tag for the raw response dump.
     */
    public static final String KEY = QueryTaxiOrderDetailTask.class.getSimpleName();
    private ServerApi serverApi;
    private PreferenceHelper preferenceHelper;
    private IOrder mOrder;
    /**
     * onSuccess acts only on 24 and 23; any other value, including the default 0, parses the reply
     * and then discards it.
     */
    private int broadOrNot = 0;

    public QueryTaxiOrderDetailTask(ServerApi serverApi, PreferenceHelper preferenceHelper, IOrder order, int broadOrNot) {
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
        this.mOrder = order;
        this.broadOrNot = broadOrNot;
    }

    @Override
    public void run() {
        if(mOrder != null && mOrder.getIOrderId() > 0){
            serverApi.queryTaxiOrderById(preferenceHelper.getToken(), mOrder.getIOrderId(), new QueryOrderCallback());
        }
    }

    private class QueryOrderCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject data) {
            LogHelper.d("tag", "QueryOrderDetailTask queryOrderByID onSuccess: " + data.toString());
            LogHelper.eSuper(KEY,"=======data======="+data);
            // Parsing runs before the flag check, so it happens even when neither handler is
            // called.
            NewOrder order = ParseUtil.parseQueryNewOrderById(data);
            // 24: broadcast order, 23: order created by service
            if(broadOrNot == 24){
                OrderManager.getInstance().handleBroadTaxiOrderDetail(order);
            }else if(broadOrNot == 23){
                OrderManager.getInstance().handleQueryTaxiOrderDetail(order);
            }
        }

        @Override
        public void onError(int code, String error) {
            LogHelper.e("tag", "QueryOrderDetailTask queryOrderByID onError: " + error);
        }

        @Override
        public void onFailure(Throwable throwable) {
            LogHelper.e("tag", "QueryOrderDetailTask queryOrderByID onFailure: " + throwable.getMessage());
        }
    }
}
