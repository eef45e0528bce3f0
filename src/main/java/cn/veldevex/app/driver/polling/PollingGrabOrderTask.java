/*
 * Polls the server for the outcome of the grab requests held in the shared GrabOrdersData list,
 * and prunes that list as results arrive. onRun sends a request only while the list has orders:
 * groupByType and optParams turn the cached orders into one parameter per appoint type, and the
 * fast interval is then set. The callback maps the returned results by order id and copies status,
 * book type and payment status onto each cached order. It then chooses by appoint type whether to
 * publish the order as won, drop it as cancelled, or keep it. Cached orders missing from a
 * non-empty result are dropped, and an empty result clears the whole list.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.constant.GrabOrdersData;
import cn.veldevex.app.driver.commonlib.event.ComeNewOrderEvent;
import cn.veldevex.app.driver.commonlib.model.PollingGrabModel;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.ComputeDistanceEvent;
import cn.veldevex.app.driver.greendao.GrabOrderResultBean;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingGrabOrderTask extends RepeatTask {

    public static final int REPEAT_INTERVAL = 10000;
    /**
     * This is the only interval this class passes to setInterval; REPEAT_INTERVAL is not set here.
     */
    public static final int REPEAT_INTERVAL_FAST = 3000;
    public static final String KEY = PollingGrabOrderTask.class.getSimpleName();
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private final int APPOINT_ORDER = 1;
    private final int GRAB_ORDER = 2;

    public PollingGrabOrderTask(int period, int repeatInterval, int repeatIntervalFast,
                                ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(period, repeatInterval, repeatIntervalFast, PollingGrabOrderTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected void onRun() {

        // With no cached orders nothing is sent and the current interval stays as it is.
        if (GrabOrdersData.getInstance().getOrders() != null && GrabOrdersData.getInstance().getOrders().size() > 0) {
            serverApi.pollingGrabOrder(preferenceHelper.getToken(), optParams(), new PollingGrabOrderCallBack(APPOINT_ORDER));
            setInterval(REPEAT_INTERVAL_FAST);
        }
    }

    /**
     * Builds one PollingGrabModel for each appoint type, holding that type's order ids joined by
     * commas. For example, type 0 with ids 11 and 12 plus type 3 with id 40 gives (0, "11,12") and
     * (3, "40"). The groups come from a HashMap, so the models have no fixed order. The result is
     * an empty list when there are no cached orders.
     */
    private List<PollingGrabModel> optParams() {
        if (GrabOrdersData.getInstance().getOrders() != null && GrabOrdersData.getInstance().getOrders().size() > 0) {
            Map<Long, List<Long>> mapOrders = groupByType(GrabOrdersData.getInstance().getOrders());
            List<PollingGrabModel> params = new ArrayList<>();
            Iterator<Map.Entry<Long, List<Long>>> iter = mapOrders.entrySet().iterator();
            while (iter.hasNext()) {
                PollingGrabModel model = new PollingGrabModel();
                Map.Entry<Long, List<Long>> entry = iter.next();
                JSONObject object = new JSONObject();
                try {
                    object.put("orderAppointedType", entry.getKey());
                    StringBuilder orderIds = new StringBuilder();
                    Iterator<Long> idIterator = entry.getValue().iterator();
                    while (idIterator.hasNext()) {
                        orderIds.append(idIterator.next() + ",");
                    }
                    String ids = "";
                    if (!"".equals(orderIds)) {
                        // Removes the trailing comma. The length check keeps substring from
                        // receiving -1 when the builder is empty.
                        if (orderIds.length() > 0) {
                            ids = orderIds.substring(0, orderIds.length() - 1);
                        }
                    }
                    object.put("orderIds", ids);
                    model.setOrderAppointedType(entry.getKey().intValue());
                    model.setOrderIds(ids);
                    params.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return params;
        }
        return new ArrayList<>();
    }

    /**
     * 通过订单类型分组
     */
    private Map<Long, List<Long>> groupByType(List<NewOrder> orders) {
        Map<Long, List<Long>> mapOrders = new HashMap<>();
        for (NewOrder order : orders) {
            if (order.getIOrderId() == 0) {
                continue;
            }
            if (mapOrders.containsKey((long) order.getIOrderAppointType())) {
                mapOrders.get((long) order.getIOrderAppointType()).add(order.getIOrderId());
            } else {
                List<Long> longList = new ArrayList<>();
                longList.add(order.getIOrderId());
                mapOrders.put((long) order.getIOrderAppointType(), longList);
            }
        }
        return mapOrders;
    }

    /**
     * A one-price recept order counts as won once its payment status is above 1, and a null status
     * counts as not won. Any other recept order counts as won only when its status is 20.
     */
    private boolean isReceptOrderGrabSuccess(NewOrder order) {
        if (OrderUtils.isReceptOrderOnePrice(order)) {
            return order.getPaymentStatus() != null  && order.getPaymentStatus() > 1;
        } else {
            return order.getIStatus() == 20;
        }
    }

    /**
     * Handles a grab poll response by reconciling GrabOrdersData with the server's per-order
     * results.
     */
    private class PollingGrabOrderCallBack extends CallbackHandler {

        private int type;

        private PollingGrabOrderCallBack(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            try {
                // This is an empty list when the response has no "orders" array, and that case
                // falls through to clearAll below.
                List<GrabOrderResultBean> orderList = parseAcceptOrder4WYC(response);
                if (orderList != null && orderList.size() > 0) {
                    //抢单结果回调map
                    Map<Long, GrabOrderResultBean> mapAcceptOrders = new LinkedHashMap<>();
                    for (GrabOrderResultBean order : orderList) {
                        // A LinkedHashMap keeps the server's order. If the same order id appears
                        // twice, the later result replaces the earlier one.
                        mapAcceptOrders.put(order.getOrderId(), order);
                    }
                    for (NewOrder order : GrabOrdersData.getInstance().getOrders()) {
                        if (mapAcceptOrders.keySet().contains(order.getIOrderId())) {
                            GrabOrderResultBean bean = mapAcceptOrders.get(order.getIOrderId());
                            // The server values are copied before the switch, so the status,
                            // payment and cancellation checks below see the fresh state.
                            order.setStatus(bean.getOrderStatus());
                            order.setBookType(bean.getBookType());
                            order.setPaymentStatus(bean.getPaymentStatus());
                            switch (order.getIOrderAppointType()) {      //订单类型
                                // For type 0, status 2 means the grab succeeded. Only
                                // non-real-time orders publish the distance and new-order events,
                                // but the order is removed from the cache in both cases.
                                case 0:
                                    if (order.getStatus() == 2) {
                                        //抢单状态为2
                                        if (!OrderUtils.isRealTimeOrder(order)) {
                                            EventUtil.sendEvent(new ComputeDistanceEvent(order, new ComeNewOrderEvent(order)));
                                            OrderEventSendUtils.queryAppointedCountTask();
                                        }
                                        GrabOrdersData.getInstance().getOrders().remove(order);
                                    } else if (OrderUtils.isRealTimeOrderCanceled(order) || OrderUtils.isAppointOrderCanceled(order)) {
                                        //订单已取消
                                        GrabOrdersData.getInstance().getOrders().remove(order);
                                    }
                                    break;
                                // Types 1 to 4 share the recept rule in isReceptOrderGrabSuccess.
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    if (isReceptOrderGrabSuccess(order)) {        //抢单成功
                                        EventUtil.sendEvent(new ComputeDistanceEvent(order, new ComeNewOrderEvent(order)));
                                        OrderEventSendUtils.queryAppointedCountTask();
                                        GrabOrdersData.getInstance().getOrders().remove(order);
                                    } else if (OrderUtils.isReceptOrderCanceled(order)) {      //订单已取消
                                        GrabOrdersData.getInstance().getOrders().remove(order);
                                    }
                                    break;
                                // For type 5, status 20 means the grab succeeded.
                                case 5:
                                    if (order.getStatus() == 20) {
                                        EventUtil.sendEvent(new ComputeDistanceEvent(order, new ComeNewOrderEvent(order)));
                                        OrderEventSendUtils.queryAppointedCountTask();
                                        GrabOrdersData.getInstance().getOrders().remove(order);
                                    } else if (OrderUtils.isCharterOrderCanceled(order)) {
                                        GrabOrdersData.getInstance().getOrders().remove(order);
                                    }
                                    break;
                            }
                        } else {
                            //订单不在本次结果中，清除本地缓存
                            GrabOrdersData.getInstance().getOrders().remove(order);
                        }
                    }
                } else {
                    //判断response如果为空或长度为0，清除数据
                    GrabOrdersData.getInstance().clearAll();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String message) {
            super.onError(code, message);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "PollingUsableOrderTask onFailure: " + t.getMessage());
        }
    }

    /**
     * optJSONArray returns null when "orders" is not an array, so a non-array value yields an
     * empty list instead of an exception from getJSONArray. A present array is deserialized by
     * Gson into GrabOrderResultBean items through the TypeToken.
     */
    public static List<GrabOrderResultBean> parseAcceptOrder4WYC(JSONObject json) throws JSONException {
        Type listType = new TypeToken<ArrayList<GrabOrderResultBean>>() {
        }.getType();
        List<GrabOrderResultBean> orders = new ArrayList<>();
        if (json.has("orders") && json.optJSONArray("orders") != null) {
            orders = GsonHelper.getInstance().getGson().fromJson(json.getJSONArray("orders").toString(), listType);
        }
        return orders;
    }
}
