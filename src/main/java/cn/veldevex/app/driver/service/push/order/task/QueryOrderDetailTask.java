/*
 * Fetches the full details of one order from the server and passes the parsed result to the
 * OrderManager singleton. run picks the endpoint by order category using OrderUtils checks. The
 * inner callback repeats the same category checks on the same mOrder to choose a parser, so the
 * two chains must be kept in step when a category is added or moved. An order that matches none of
 * the categories sends no request. Errors and failures are only logged.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONObject;

public class QueryOrderDetailTask implements Runnable {

    private ServerApi serverApi;
    private PreferenceHelper preferenceHelper;

    private IOrder mOrder;

    public QueryOrderDetailTask(ServerApi serverApi, PreferenceHelper preferenceHelper, IOrder order) {
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
        this.mOrder = order;
    }

    @Override
    public void run() {
        // Null orders and ids of zero or below are skipped, so no request goes out for them.
        if(mOrder != null && mOrder.getIOrderId() > 0){
            LogHelper.d("tag", "QueryOrderDetailTask queryOrderByID order: " + mOrder.getIOrderId() + ", type: " + mOrder.getIOrderAppointType());
            // These real-time and plain appointment categories pass 0 as the third argument;
            // flight and train orders below pass their own appoint type instead.
            if (OrderUtils.isNormalRealTimeOrder(mOrder) || OrderUtils.isShakeRealTimeOrder(mOrder)
                    || OrderUtils.isMiNiAppRealTimeOrder(mOrder) || OrderUtils.isMiniScanQrOrder(mOrder)
                    || OrderUtils.isNormalAppointOrder(mOrder)|| OrderUtils.isGrabRealTimeOrder(mOrder)) {
                serverApi.queryOrderById(preferenceHelper.getToken(), mOrder.getIOrderId(), 0, new QueryOrderCallback());
            } else if(OrderUtils.isFlightAppointOrder(mOrder) || OrderUtils.isTrainAppointOrder(mOrder)){
                serverApi.queryOrderById(preferenceHelper.getToken(), mOrder.getIOrderId(), mOrder.getIOrderAppointType(), new QueryOrderCallback());
            } else if (OrderUtils.isCharterAppointOrder(mOrder)){
                // Charter orders use a separate endpoint that takes no type argument.
                serverApi.charteredQueryOrderByID(preferenceHelper.getToken(),mOrder.getIOrderId(),new QueryOrderCallback());
            } else if (OrderUtils.isDaiJiaRealTimeOrder(mOrder)){
                serverApi.queryDaiJiaOrderById(preferenceHelper.getToken(), mOrder.getIOrderId(), new QueryOrderCallback());
            }
        }
    }

    /**
     * Reads the enclosing task's mOrder when the reply arrives, so the parser is chosen from the
     * same order whose category picked the request.
     */
    private class QueryOrderCallback extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject data) {
            LogHelper.d("tag", "QueryOrderDetailTask queryOrderByID onSuccess: " + data.toString());

            if (OrderUtils.isNormalRealTimeOrder(mOrder) || OrderUtils.isShakeRealTimeOrder(mOrder)
                    || OrderUtils.isMiNiAppRealTimeOrder(mOrder)|| OrderUtils.isGrabRealTimeOrder(mOrder)
                    || OrderUtils.isMiniScanQrOrder(mOrder)  || OrderUtils.isNormalAppointOrder(mOrder)) {
                NewOrder order = ParseUtil.parseQueryNewOrderById(data);
                OrderManager.getInstance().handleQueryOrderDetail(order);
            } else if (OrderUtils.isFlightAppointOrder(mOrder) || OrderUtils.isTrainAppointOrder(mOrder)) {
                NewOrder order = ParseUtil.parseQueryNewOrderById(data);
                OrderManager.getInstance().handleQueryOrderDetail(order);
            }else if (OrderUtils.isCharterAppointOrder(mOrder)){
                // Charter replies are parsed into CharteredOrder and every other branch builds a
                // NewOrder; both kinds are passed to handleQueryOrderDetail.
                CharteredOrder order = ParseUtil.parseCharteredAcceptOrder(data);
                OrderManager.getInstance().handleQueryOrderDetail(order);
            } else if (OrderUtils.isDaiJiaRealTimeOrder(mOrder)){
                NewOrder order = ParseUtil.parseQueryNewOrderById(data);
                OrderManager.getInstance().handleQueryOrderDetail(order);
            }
        }

        /**
         * Only the message is logged; the code is dropped and OrderManager is not told of the
         * error.
         */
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
