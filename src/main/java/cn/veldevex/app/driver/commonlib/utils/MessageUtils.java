/*
 * Turns a tapped system message into navigation to an app screen. For new-order and reminder
 * messages, it shows a progress dialog, sends an order lookup picked by order type, and hands the
 * call to the activity; QueryOrderCallback then chooses the screen from the server's answer. Every
 * other handled message type goes straight to a fixed route with a Bundle. The callback holds the
 * activity weakly and dismisses the dialog on success, error and failure alike. On success it
 * checks the parsed order against the locally stored current order, may save the order to the
 * database, and then navigates.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.os.Bundle;
import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.SystemMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MessageUtils {

    /**
     * Message type codes that notifyDirect switches on via SystemMessage.getType(); a code that
     * matches none of its cases produces no action.
     */
    public static class Type {
        public static final int NEW_ORDER = 1; //新订单提醒
        public static final int ORDER_CANCEL = 2; //订单取消提醒
        public static final int ORDER_REMINDER = 3; //订单提醒
        public static final int FARE_COLLECTION = 4; //代收款通知
        public static final int INCOME_FREEZE = 5; //收益冻结
        public static final int NOTICE = 6; //最新公告
        public static final int DRIVER_FREEZE = 7; //司机冻结
        public static final int DUTY_CANCEL = 8; //停单提醒
        public static final int WYJ_COLLECTION = 9;
    }

    /**
     * Order type codes read twice: once in notifyDirect to pick the request, and again in
     * QueryOrderCallback to pick the parser and route. A new value must be added to both switches,
     * or its request is never sent or its answer is ignored.
     */
    public static class OrderType {
        public static final int WYC = 1; //网约车
        public static final int TAXI = 2; //出租车
        public static final int JSJ = 3; //接送机
        public static final int JSGT = 4;
        public static final int BC = 5; //包车
    }

    /**
     * Only the WYC and TAXI branches read this; any mode other than REALTIME falls into their
     * appointment branch.
     */
    public static class OrderMode {
        public static final int REALTIME = 0; //实时单
        public static final int APPOINTMENT = 1; //预约单
    }

    /**
     * Linear scan by id, returning false for an empty list. Every id in the list and in the
     * argument must be non-null, because unboxing a null Long throws.
     */
    public static boolean isDuplicateMessage(List<SystemMessage> messages, SystemMessage message) {
        for (SystemMessage msg : messages) {
            // Compares unboxed values, because == on two Long objects compares references and can
            // fail for equal ids outside the small boxed-value cache.
            if (msg.getId().longValue() == message.getId().longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order messages navigate later, asynchronously from QueryOrderCallback; all other handled
     * types navigate immediately at the end of this method. For an order message whose order type
     * matches no case, no dialog is shown and no request is sent.
     */
    public static void notifyDirect(final BaseActivity activity, ServerApi serverApi, final DBHelper dbHelper, PreferenceHelper prefs, SystemMessage message) {
        // An empty path means "do not navigate here"; the check after the switch relies on it.
        String path = "";
        Bundle bundle = new Bundle();
        switch (message.getType()) {
            case Type.NEW_ORDER:
            case Type.ORDER_REMINDER:
                // Stays null when the order type matches no case, so nothing is registered with
                // the activity.
                Call queryOrderCall = null;
                switch (message.getOrderType()) {
                    case OrderType.WYC: //网约车
                        //加载小加载框
                        activity.showProgressDialog(activity.getString(R.string.loading_tip));
                        // The third argument differs by order type: 0 here, 3 for JSGT and 1 for
                        // JSJ. The callback parses all three answers with the same NewOrder
                        // parser.
                        queryOrderCall = serverApi.queryOrderById(prefs.getToken(),
                                message.getOrderId(),
                                0,
                                new QueryOrderCallback(activity, message, dbHelper));
                        break;
                    case OrderType.BC: //包车
                        //加载小加载框
                        activity.showProgressDialog(activity.getString(R.string.loading_tip));
                        // Chartered orders use their own endpoint with no extra argument, and the
                        // callback parses the answer into a CharteredOrder instead.
                        queryOrderCall = serverApi.charteredQueryOrderByID(prefs.getToken(), message.getOrderId(), new QueryOrderCallback(activity, message, dbHelper));
                        break;
                    case OrderType.JSGT:
                        //加载小加载框
                        activity.showProgressDialog(activity.getString(R.string.loading_tip));
                        queryOrderCall = serverApi.queryOrderById(prefs.getToken(),
                                message.getOrderId(),
                                3,
                                new QueryOrderCallback(activity, message, dbHelper));
                        break;
                    case OrderType.JSJ:
                        //加载小加载框
                        activity.showProgressDialog(activity.getString(R.string.loading_tip));
                        queryOrderCall = serverApi.queryOrderById(prefs.getToken(),
                                message.getOrderId(),
                                1,
                                new QueryOrderCallback(activity, message, dbHelper));
                        break;
                    case OrderType.TAXI: //出租车
                        //加载小加载框
                        activity.showProgressDialog(activity.getString(R.string.loading_tip));
                        queryOrderCall = serverApi.queryTaxiOrderById(prefs.getToken(),
                                message.getOrderId(),
                                new QueryOrderCallback(activity, message, dbHelper));
                        break;
                }

                // Hands the pending request to the activity; this is skipped when no case matched.
                if (queryOrderCall != null) {
                    activity.addApiCall(queryOrderCall);
                }
                // Path stays empty here, so the final navigation block is skipped;
                // QueryOrderCallback does the navigation once the answer arrives.
                break;
            case Type.ORDER_CANCEL:
            case Type.DUTY_CANCEL: //停单提醒
                path = "/MenuSetting/MyScheduleActvitiy";
                break;
            case Type.NOTICE:
                // Replaces the Bundle made above with a fresh one. The order id is stored under
                // "itemId" here and again under "orderId" below, so an id of 42 gives both
                // itemId=42 and orderId=42.
                bundle = new Bundle();
                bundle.putString("title", message.getTitle());
                bundle.putLong("itemId", message.getOrderId());
                path = "/NewDriver/NoticeArticlesDetailActivity";
                break;
            case Type.FARE_COLLECTION:
            case Type.WYJ_COLLECTION:
            case Type.DRIVER_FREEZE:
            case Type.INCOME_FREEZE:
                // All four payment and freeze notices open the same withdrawal-history screen,
                // with isShowIncome set to true.
                bundle.putBoolean("isShowIncome", true);
                path = "/MenuSetting/HistoryWithdrawActivity";
                break;
        }

        // Reached with a path only for the cancel, notice and payment types. A message id reaches
        // the target as "orderId" even for types that carry no order, and putLong needs a non-null
        // order id.
        if (!TextUtils.isEmpty(path)) {
            bundle.putLong("orderId", message.getOrderId());
            ARouterUtils.startActivity(activity, path, bundle);
        }
    }

    /**
     * The activity is held through a WeakReference, so a slow request does not keep a closed
     * activity alive; the message and DBHelper are held strongly until the callback is released.
     */
    private static class QueryOrderCallback extends CallbackHandler {

        WeakReference<BaseActivity> ref;
        SystemMessage message;
        DBHelper dbHelper;

        QueryOrderCallback(BaseActivity activity, SystemMessage message, DBHelper dbHelper) {
            ref = new WeakReference<>(activity);
            this.message = message;
            this.dbHelper = dbHelper;
        }

        @Override
        public void onSuccess(JSONObject result) {
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            if (ref.get() != null) {
                ref.get().dismissProgressDialog();
            }

            try {
                String path = null;
                /**
                 * 根据订单状态跳转到相应view或提示：
                 * 已接单则进入已预约订单；
                 * 正在走其他订单则提示并进入我的排班查看；
                 * 可走单则进入相应行程view；
                 * 其他情况进入我的排班。
                 */
                IOrder currentOrder = dbHelper.getCurrentOrder();
                // The current order is read once, before the switch. Every "executing" branch
                // opens a trip screen only when there is no current order or the current order's
                // id equals this message's order id. Otherwise it shows a toast and opens the
                // schedule list.
                switch (message.getOrderType()) {
                    case OrderType.WYC: //网约车
                        NewOrder driverOrder = ParseUtil.parseQueryNewOrderById(result);
                        // Real-time ride-hailing orders have no "accepted" state here: an
                        // executing order opens the trip screen and anything else opens the
                        // schedule.
                        if (message.getOrderMode() == OrderMode.REALTIME) { //实时单
                            if (OrderUtils.isRealTimeOrderExecuting(driverOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/RealTimeOrderTripActivity";
                                    // The order is saved only on this path, before the navigation
                                    // at the end of onSuccess.
                                    dbHelper.insertOrUpdateNewOrder(driverOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        } else { //OrderMode.APPOINTMENT预约单
                            // Accepted is tested before executing, so an order for which both
                            // helpers return true goes to the appointed-order list.
                            if (OrderUtils.isAppointOrderAccepted(driverOrder)) {
                                path = "/MenuSetting/AppointedOrderActivity";
                            } else if (OrderUtils.isAppointOrderExecuting(driverOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/AppointOrderTripActivity";
                                    dbHelper.insertOrUpdateNewOrder(driverOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        }
                        break;
                    case OrderType.BC: //包车
                        CharteredOrder charteredOrder = ParseUtil.parseCharteredAcceptOrder(result);
                        // Chartered orders ignore the order mode. The accepted test is negated, so
                        // a non-accepted executing order opens the trip screen, and an accepted
                        // one goes to the appointed list.
                        if (!OrderUtils.isCharteredOrderAccepted(charteredOrder)) {
                            if (OrderUtils.isCharteredOrderExecuting(charteredOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/CharteredOrderTripActivity";
                                    // Chartered orders go through their own insert method,
                                    // matching the CharteredOrder type from the parser.
                                    dbHelper.insertOrUpdateCharteredOrder(charteredOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        } else {
                            path = "/MenuSetting/AppointedOrderActivity";
                        }
                        break;
                    // JSGT and JSJ follow identical logic and open the same trip route; they
                    // differ only in the id argument sent with the request.
                    case OrderType.JSGT:
                        NewOrder acAskDriverOrder = ParseUtil.parseQueryNewOrderById(result);
                        if (!OrderUtils.isReceptOrderAccepted(acAskDriverOrder)) {
                            if (OrderUtils.isReceptOrderExecuting(acAskDriverOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/ReceptOrderTripActivity";
                                    dbHelper.insertOrUpdateNewOrder(acAskDriverOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        } else {
                            path = "/MenuSetting/AppointedOrderActivity";
                        }
                        break;
                    case OrderType.JSJ:
                        NewOrder airportOrder = ParseUtil.parseQueryNewOrderById(result);
                        if (!OrderUtils.isReceptOrderAccepted(airportOrder)) {
                            if (OrderUtils.isReceptOrderExecuting(airportOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/ReceptOrderTripActivity";
                                    dbHelper.insertOrUpdateNewOrder(airportOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        } else {
                            path = "/MenuSetting/AppointedOrderActivity";
                        }
                        break;
                    case OrderType.TAXI: //出租车
                        NewOrder taxiOrder = ParseUtil.parseQueryNewOrderById(result);
                        // Mirrors the WYC branch, but uses the taxi status helpers and separate
                        // real-time and appointment trip routes.
                        if (message.getOrderMode() == OrderMode.REALTIME) { //实时单
                            if (OrderUtils.isTaxiOrderExecuting(taxiOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/TaxiRealTimeOrderTripActivity";
                                    dbHelper.insertOrUpdateNewOrder(taxiOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        } else { //OrderMode.APPOINTMENT预约单
                            // As in the WYC branch, accepted is tested first, so an order both
                            // helpers accept goes to the appointed list.
                            if (OrderUtils.isTaxiOrderAccepted(taxiOrder)) {
                                path = "/MenuSetting/AppointedOrderActivity";
                            } else if (OrderUtils.isTaxiOrderExecuting(taxiOrder)) {
                                if (currentOrder == null || currentOrder.getIOrderId() == message.getOrderId().longValue()) {
                                    path = "/NewDriver/TaxiAppointOrderTripActivity";
                                    dbHelper.insertOrUpdateNewOrder(taxiOrder);
                                } else {
                                    ToastUtils.info("当前正在走单，请在列表中查看该订单");
                                    path = "/MenuSetting/MyScheduleActvitiy";
                                }
                            } else {
                                path = "/MenuSetting/MyScheduleActvitiy";
                            }
                        }
                        break;
                }

                // Path stays null when the order type matches no case. If the activity has been
                // collected, nothing opens even though the order may already have been saved.
                if (!TextUtils.isEmpty(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", message.getOrderId());
                    if (ref.get() != null) {
                        ARouterUtils.startActivity(ref.get(), path, bundle);
                    }
                }
            } catch (JSONException e) {
                LogHelper.e("parse order error", e.getMessage());
                ToastUtils.error("订单数据异常");
            }

        }

        @Override
        public void onError(int code, String msg) {
            // The server answered with an error; the code parameter is not used, only msg is
            // logged.
            LogHelper.e("tag", "MessageUtils queryOrderByID onError: " + msg);
            if (ref.get() != null) {
                ref.get().dismissProgressDialog();
            }
            ToastUtils.error(R.string.error_tip);
        }

        @Override
        public void onFailure(Throwable e) {
            // Transport-level failure, handled the same way as onError: log, close the dialog if
            // the activity still exists, and show the generic error toast.
            LogHelper.e("tag", "MessageUtils queryOrderByID onFailure: " + e.getMessage());
            if (ref.get() != null) {
                ref.get().dismissProgressDialog();
            }
            ToastUtils.error(R.string.error_tip);
        }
    }
}
