/*
 * Polls the server for the grab results of taxi orders held in the GrabOrdersData singleton list.
 * A run with a non-empty list sends the comma-joined order IDs and switches to a 3 s interval. The
 * callback matches the returned statuses to the list. Status 20 orders are synced to the database
 * when real-time, posted as ComeNewOrderEvent, removed, and trigger an appointed-count query.
 * Canceled orders and orders missing from the reply are removed, and an empty reply clears the
 * list. The shared list is both the input of each request and what the reply trims.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.constant.GrabOrdersData;
import cn.veldevex.app.driver.commonlib.event.ComeNewOrderEvent;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.greendao.GrabOrderResultBean;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 出租车抢单状态轮询
 */
public class TaxiPollingGrabOrderTask extends RepeatTask {
    public static final int REPEAT_INTERVAL = 10000;     // 重复间隔 10s
    public static final int REPEAT_INTERVAL_FAST = 3000;     // 快速任务 3秒
    public static final String KEY = TaxiPollingGrabOrderTask.class.getSimpleName();
    private final int APPOINT_ORDER = 1; //预约单
    private final int GRAB_ORDER = 2;   //实时单

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public TaxiPollingGrabOrderTask(int delay, int interval, int repeatCount, ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay, interval, repeatCount, KEY);
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {
        // A null or empty list sends no request and leaves the interval as it is.
        if(GrabOrdersData.getInstance().getOrders() != null && GrabOrdersData.getInstance().getOrders().size() > 0){
            serverApi.pollingTaxiGrabOrder(preferenceHelper.getToken(),optParams(), new PollingGrabOrderCallBack(APPOINT_ORDER));
            // Once orders exist the interval becomes 3 s and nothing here sets it back.
            setInterval(REPEAT_INTERVAL_FAST);
        }
    }

    /***
     * 拼接请求参数，逗号分隔的需要查询的订单id
     * @return
     */
    private String optParams() {
        // Example: orders 11 and 12 build "11,12,", and the trailing comma is cut below to give
        // "11,12". Needs at least one order, which onRun checks before calling.
        StringBuilder stringBuilder = new StringBuilder("");
        for (NewOrder newOrder : GrabOrdersData.getInstance().getOrders()) {
            stringBuilder.append(newOrder.getIOrderId()).append(",");
        }

        String params = stringBuilder.substring(0, stringBuilder.length() - 1);

        return params;
    }

    /**
     * The type passed in is stored on the instance; onRun always passes APPOINT_ORDER.
     */
    private class PollingGrabOrderCallBack extends CallbackHandler {
        private int type;

        private PollingGrabOrderCallBack(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(JSONObject data) {
            super.onSuccess(data);
            LogHelper.eSuper(TaxiPollingGrabOrderTask.KEY, "=======data=======" + data);
            try {
                // Throws JSONException only from the checks on the orders key; the catch below
                // then leaves the list untouched for the next run.
                List<GrabOrderResultBean> acceptOrderList = parseAcceptOrder4Taxi(data);
                if (acceptOrderList != null && acceptOrderList.size() > 0) {
                    // Keyed by order ID in reply order; if the reply repeats an ID, the later
                    // entry wins.
                    HashMap<Long, GrabOrderResultBean> resultMap = new LinkedHashMap<>();
                    for (GrabOrderResultBean grabOrderResultBean : acceptOrderList) {
                        resultMap.put(grabOrderResultBean.getOrderId(), grabOrderResultBean);
                    }
                    for (NewOrder order : GrabOrdersData.getInstance().getOrders()) {
                        if (resultMap.keySet().contains(order.getIOrderId())) {
                            // The local order takes the server status before it is tested, so the
                            // event below carries the new status.
                            order.setStatus(resultMap.get(order.getIOrderId()).getOrderStatus());
                            if (order.getStatus() == 20) {
                                //如果是实时单，同步更新数据库中的订单状态
                                if (OrderUtils.isTaxiRealTimeByOrdeMode(order)) {
                                    NewOrder orderDB = dbHelper.getNewOrderById(order.getIOrderId());
                                    if(orderDB != null){
                                        orderDB.setStatus(order.getStatus());
                                        dbHelper.updateNewOrder(orderDB);
                                    }
                                }

                                EventUtil.sendEvent(new ComeNewOrderEvent(order));
                                GrabOrdersData.getInstance().getOrders().remove(order);

                                // Called after the order leaves the list, so the appointed count
                                // reflects the grabbed order.
                                OrderEventSendUtils.queryAppointedCountTask();

                            } else {
                                //将已取消的订单从抢单轮询列表中移除
                                if(OrderUtils.isTaxiOrderCanceled(order)){
                                    GrabOrdersData.getInstance().getOrders().remove(order);
                                }
                            }
                        } else {
                            // The server no longer reports this order, so it is dropped from
                            // polling.
                            GrabOrdersData.getInstance().getOrders().remove(order);
                        }
                    }
                } else {
                    // A missing or empty orders array clears the whole list, so later runs send no
                    // request.
                    GrabOrdersData.getInstance().clearAll();
                }
            } catch(JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Only the superclass handling runs; the list is kept and the next run retries.
            super.onError(errorCode, errorMessage);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "PollingUsableOrderTask onFailure: " + t.getMessage());
        }
    }


    /**
     * 解析抢单轮询接口返回的数据
     */
    public static List<GrabOrderResultBean> parseAcceptOrder4Taxi(JSONObject data) throws JSONException {

        // Returns an empty list when orders is absent or not an array, and otherwise maps the
        // array text to beans with the shared Gson. It never returns null for a missing key, so
        // callers can test the size directly.
        Gson gson = GsonHelper.getInstance().getGson();
        Type type1 = new TypeToken<ArrayList<GrabOrderResultBean>>() {
        }.getType();

        List<GrabOrderResultBean> acceptOrderList = new ArrayList<>();
        if (data.has("orders") && data.optJSONArray("orders") != null) {
            acceptOrderList = gson.fromJson(data.getJSONArray("orders").toString(), type1);
        }
        return acceptOrderList;
    }

}
