/*
 * Turns an incoming message into screen navigation. skip switches on the message type, and for
 * order messages on the order type, to pick an activity, which it starts from the application
 * context. A new ride-hailing order is handled differently: it is first queried by id through the
 * server API with the stored token. The callback then parses the reply into a NewOrder and routes
 * it by mode and type to helpers that open a trip screen only when the OrderUtils status checks
 * allow. Type, OrderMode and OrderType hold the integer codes the switches compare against.
 */
package cn.veldevex.app.driver.utills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.veldevex.app.driver.activity.NoticeArticlesDetailActivity;
import cn.veldevex.app.driver.activity.order.AppointOrderTripActivity;
import cn.veldevex.app.driver.activity.order.CharteredOrderTripActivity;
import cn.veldevex.app.driver.activity.order.RealTimeOrderTripActivity;
import cn.veldevex.app.driver.activity.order.ReceptOrderTripActivity;
import cn.veldevex.app.driver.activity.order.TaxiRealTimeOrderTripActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.activity.HistoryWithdrawActivity;
import cn.veldevex.menusetting.driver.activity.WithDrawActivity;

import org.json.JSONObject;

/**
 * 消息跳转
 */

public class MessageSkipUtil {
    private int mStatus;
    private Context context;
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static MessageSkipUtil instance;

    private MessageSkipUtil(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity. Because this is not an activity context, every start below adds
        // FLAG_ACTIVITY_NEW_TASK, which Android requires in that case.
        this.context = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static MessageSkipUtil getInstance(Context context) {
        if (null == instance) {
            instance = new MessageSkipUtil(context);
        }
        return instance;
    }

    /**
     * itemId is the order id for new ride-hailing orders and is passed to the notice screen for
     * notices. title is used only for notices, and orderMode only for new taxi orders. A code that
     * matches no case falls through every switch and opens nothing.
     */
    public void skip(int msgType, int orderType, long itemId, String title, int orderMode) {
        // 消息类型
        switch (msgType) {
            case Type.NEW_ORDER: // 1 新订单
                switch (orderType) {
                    case OrderType.WYC: // 1.网约车
                        // Asynchronous: no screen opens here. QueryOrderCallbackHandler picks one
                        // after the order comes back.
                        BaseApplication.getInstance().getApi().queryOrderById(BaseApplication.getInstance()
                                .getPreferenceHelper().getToken(), itemId, 0, new QueryOrderCallbackHandler());
                        break;
                    case OrderType.TAXI: // 2.出租车
                        // Only real-time taxi orders (mode 0) open a screen; an appointment taxi
                        // order opens nothing.
                        if (orderMode == OrderMode.REALTIME) {
                            context.startActivity(new Intent(context, TaxiRealTimeOrderTripActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case OrderType.BC: // 5.包车
                        context.startActivity(new Intent(context, CharteredOrderTripActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
                break;
            case Type.ORDER_REMINDER: // 3 订单提醒
                switch (orderType) {
                    case OrderType.WYC: // 1.网约车
                        context.startActivity(new Intent(context, AppointOrderTripActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case OrderType.TAXI: // 2.出租车
                        // Taxi reminders open no screen.
                        break;
                    case OrderType.JSJ: // 3.接送机、接火车
                    case OrderType.JSGT: // 4.接送高铁
                        context.startActivity(new Intent(context, ReceptOrderTripActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case OrderType.BC:// 5.包车
                        context.startActivity(new Intent(context, CharteredOrderTripActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }

                break;
            case Type.FARE_COLLECTION: // 4 收取车费
                context.startActivity(new Intent(context, HistoryWithdrawActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case Type.INCOME_FREEZE: // 5 收入冻结
                context.startActivity(new Intent(context, WithDrawActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case Type.NOTICE: // 6 公告
                // The notice screen gets title and itemId under the keys "title" and "itemId",
                // which the receiving activity must read with the same names.
                Intent intent = new Intent(context, NoticeArticlesDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putLong("itemId", itemId);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 订单查询
     */
    class QueryOrderCallbackHandler extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {

            super.onSuccess(response);

            // Real-time orders (mode 0) go straight to realOrder; any other mode goes to
            // appointOrder, which routes by order type.
            NewOrder order = ParseUtil.parseQueryNewOrderById(response);
            if (order.getOrderMode() == OrderMode.REALTIME) {// 实时
                realOrder(order);
            } else { // 预约
                appointOrder(order);
            }
        }

        @Override
        public void onError(int status, String message) {

            super.onError(status, message);
        }

        @Override
        public void onFailure(Throwable e) {

            super.onFailure(e);
        }
    }

    /**
     * For WYC it checks the mode again, so a mode that is neither 0 nor 1 opens nothing. Types
     * outside 1 to 5 reach default and also open nothing.
     */
    private void appointOrder(NewOrder order) {
        switch (order.getOrderType()) {
            case OrderType.WYC:// 1.网约车
                if (order.getOrderMode() == OrderMode.REALTIME) { // 实时
                    realOrder(order);
                } else if (order.getOrderMode() == OrderMode.APPOINTMENT) { // 预约
                    wycOrder(order);
                }
                break;
            case OrderType.TAXI:// 2.出租车
                taxOrder(order);
                break;
            case OrderType.JSJ: // 3.接送机、接火车
            case OrderType.JSGT: // 4.接送高铁
                planeGtOrder(order);
                break;
            case OrderType.BC:// 5.包车
                bcOrder(order);
                break;

            default:
                break;
        }

    }

    private void planeGtOrder(NewOrder order) {
        // Opens the pickup and reception trip screen unless OrderUtils reports the order as
        // completed.
        if (!OrderUtils.isReceptOrderCompleted(order)) {
            context.startActivity(new Intent(context, ReceptOrderTripActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void taxOrder(NewOrder order) {
        // Opens the taxi trip screen only when OrderUtils does not report the order as executing.
        if (!OrderUtils.isTaxiOrderExecuting(order)) {
            context.startActivity(new Intent(context, TaxiRealTimeOrderTripActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void bcOrder(NewOrder order) {
        // Opens the chartered trip screen unless OrderUtils reports the order as not paid.
        if (!OrderUtils.isCharterOrderNotPaid(order)) {
            context.startActivity(new Intent(context, CharteredOrderTripActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void wycOrder(NewOrder order) {
        // Unlike the other helpers, this condition is not negated: the appointment trip screen
        // opens only while the order is executing.
        if (OrderUtils.isAppointOrderExecuting(order)) {
            context.startActivity(new Intent(context, AppointOrderTripActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void realOrder(NewOrder order) {
        // Opens the real-time trip screen only when the order is not reported as executing.
        if (!OrderUtils.isRealTimeOrderExecuting(order)) {
            context.startActivity(new Intent(context, RealTimeOrderTripActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Message type codes matched in skip. ORDER_CANCEL (2) has no case there, so cancel messages
     * open no screen.
     */
    public static class Type {
        public static final int NEW_ORDER = 1; // 新订单
        public static final int ORDER_CANCEL = 2; // 订单取消
        public static final int ORDER_REMINDER = 3; // 订单提醒
        public static final int FARE_COLLECTION = 4; // 收取车费
        public static final int INCOME_FREEZE = 5; // 收入冻结
        public static final int NOTICE = 6; // 公告
    }

    /**
     * Compared both with the orderMode argument of skip and with NewOrder.getOrderMode() in the
     * callback.
     */
    public static class OrderMode {
        public static final int REALTIME = 0; // 实时
        public static final int APPOINTMENT = 1; // 预约
    }

    /**
     * Order type codes used by skip and appointOrder; wherever JSJ and JSGT are handled, they
     * share one case and open the reception trip screen.
     */
    public static class OrderType {
        public static final int WYC = 1; // 网约车
        public static final int TAXI = 2; // 出租车
        public static final int JSJ = 3; // 3.接送机、接火车
        public static final int JSGT = 4; // 4.接送高铁
        public static final int BC = 5; // 5.包车
    }
}
