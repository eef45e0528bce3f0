/*
 * Connects the push channel to the order message pipeline through one shared instance. init stores
 * the application and order cache, fetches the shared executor manager and initialises the push
 * manager. start binds an account, registers the push data executors, starts OrderService and
 * starts the message processor, and stop undoes each of those steps. Each handle method takes one
 * pushed order or a polled list, sorts it by status or by OrderUtils predicates, wraps it in an
 * OrderMsg with a numeric code and passes it to OrderMsgProcessor through addMsg. The polling
 * methods also compare polled ids with cached broadcast orders to queue removal codes for orders
 * that are no longer listed.
 */
package cn.veldevex.app.driver.service.push;

import android.app.Application;
import android.content.Intent;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.constant.BroadGrabOrdersData;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.APushManager;
import cn.veldevex.app.driver.push.WnsDataExecutorManager;
import cn.veldevex.app.driver.service.push.cache.OrderCache;
import cn.veldevex.app.driver.service.push.order.OrderService;
import cn.veldevex.app.driver.service.push.wns.data.BoardOrderExecutor;
import cn.veldevex.app.driver.service.push.wns.data.CharteredOrderAcceptedExecutor;
import cn.veldevex.app.driver.service.push.wns.data.CharteredOrderExecutor;
import cn.veldevex.app.driver.service.push.wns.data.DaiJiaOrderDataExecutor;
import cn.veldevex.app.driver.service.push.wns.data.GrabOrderWnsDataExecutor;
import cn.veldevex.app.driver.service.push.wns.data.HomeMessageExecutor;
import cn.veldevex.app.driver.service.push.wns.data.IncomeRemindExecutor;
import cn.veldevex.app.driver.service.push.wns.data.MessagePushExecutor;
import cn.veldevex.app.driver.service.push.wns.data.OrderBroadCastExecutor;
import cn.veldevex.app.driver.service.push.wns.data.OrderDataExecutor;
import cn.veldevex.app.driver.service.push.wns.data.ReceptOrderAcceptedExecutor;
import cn.veldevex.app.driver.service.push.wns.data.ReceptOrderExecutor;
import cn.veldevex.app.driver.service.push.wns.data.TaxiOrderDataExecutor;
import cn.veldevex.app.driver.service.push.wns.data.TextDriverDataExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Push消息控制类
 */
public class PushController {
    /**
     * Prefix for every debug log line written by the handle methods.
     */
    private static final String TAG = PushController.class.getSimpleName();
    /**
     * Set by init and passed to the service start and stop calls, so init must run before start or
     * stop.
     */
    private Application mContext;
    /**
     * Created lazily by getController and kept for the life of the process.
     */
    private static PushController controller;
    /**
     * Set to true on entry to start and false on entry to stop. start and stop never read it; only
     * isServiceStart reports it.
     */
    private boolean isStart = false;
    /**
     * Null until init runs, and the executor add and clear methods silently do nothing while it is
     * null.
     */
    private WnsDataExecutorManager dataExecutorManager;
    /**
     * Read only by the two taxi push handlers, which dereference it before classifying, so those
     * handlers need init to have run.
     */
    private OrderCache mCache;


    /**
     * Private so that the only way to get an instance is getController.
     */
    private PushController() {

    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create their
     * own instance.
     */
    public static synchronized PushController getController() {
        if (controller == null) {
            controller = new PushController();
        }
        return controller;
    }

    /**
     * Must be called once before start; before it runs, addPushDataExecutor and
     * clearPushDataExecutor have no effect and start has no application to use.
     */
    public void init(Application mContext, OrderCache mCache) {
        this.mContext = mContext;
        this.mCache = mCache;
        // Takes the shared manager that addPushDataExecutor and clearPushDataExecutor act on.
        dataExecutorManager = WnsDataExecutorManager.getInstance();

        // 初始化推送
        APushManager.getInstance().init(mContext);

    }

    /**
     * Reports the last start or stop call, not whether OrderService is actually running.
     */
    public boolean isServiceStart() {
        return isStart;
    }

    /**
     * Registers fourteen newly built executors, one per push data kind, on the shared manager. It
     * does nothing before init.
     */
    public void addPushDataExecutor() {
        if (dataExecutorManager == null)
            return;
        dataExecutorManager.addWnsDataExecutor(new BoardOrderExecutor());
        dataExecutorManager.addWnsDataExecutor(new OrderDataExecutor());
        dataExecutorManager.addWnsDataExecutor(new GrabOrderWnsDataExecutor());
        dataExecutorManager.addWnsDataExecutor(new ReceptOrderExecutor());
        dataExecutorManager.addWnsDataExecutor(new ReceptOrderAcceptedExecutor());
        dataExecutorManager.addWnsDataExecutor(new CharteredOrderExecutor());
        dataExecutorManager.addWnsDataExecutor(new CharteredOrderAcceptedExecutor());
        dataExecutorManager.addWnsDataExecutor(new MessagePushExecutor());
        dataExecutorManager.addWnsDataExecutor(new TaxiOrderDataExecutor());
        dataExecutorManager.addWnsDataExecutor(new DaiJiaOrderDataExecutor());
        dataExecutorManager.addWnsDataExecutor(new TextDriverDataExecutor());
        dataExecutorManager.addWnsDataExecutor(new IncomeRemindExecutor());
        dataExecutorManager.addWnsDataExecutor(new OrderBroadCastExecutor());
        dataExecutorManager.addWnsDataExecutor(new HomeMessageExecutor());
    }

    /**
     * Counterpart of addPushDataExecutor, called from stopService. It does nothing before init.
     */
    public void clearPushDataExecutor() {

        if (dataExecutorManager == null)
            return;
        dataExecutorManager.clearWnsDataExecutor();
    }

    /**
     * The parameter receives the composite account id built in start, not a bare driver id. The
     * account is bound and the executors registered before OrderService is started.
     */
    private void startService(Application application, String driverId) {

        APushManager.getInstance().bindAccount(driverId);
        addPushDataExecutor();
        application.startService(new Intent(application, OrderService.class));

    }

    /**
     * Reverses startService in the same order: unbind the account, drop the executors, then stop
     * OrderService.
     */
    private void stopService(Application application) {
        APushManager.getInstance().unBindAccount();
        clearPushDataExecutor();
        application.stopService(new Intent(application, OrderService.class));

    }

    /**
     * Single entry point for every handle method. This class only builds and routes messages;
     * OrderMsgProcessor does the processing.
     */
    public void addMsg(OrderMsg msg) {
        OrderMsgProcessor.getInstance().processOrderMsg(msg);
    }

    /**
     * The push account is the configured type flag followed by the driver id; for example, a flag
     * "d" and driver id "42" bind account "d42".
     */
    public void start(String driverId) {
        isStart = true;
        String alarmID = AppConfig.getInstance().getWNSTypeFlag() + driverId;
        startService(mContext, alarmID);
        // The processor is started only after the service start has been requested.
        OrderMsgProcessor.getInstance().startProcess();
    }


    /**
     * Clears the flag first, then tears down the service and finally the processor, the reverse of
     * start.
     */
    public void stop() {
        isStart = false;
        stopService(mContext);
        OrderMsgProcessor.getInstance().stopProcess();
    }


    /**
     * 实时订单-推送处理
     */
    public void handleRealTimeOrderPush(NewOrder order) {
        // A null order is ignored, and so is an order that matches none of the four predicates.
        if (order == null)
            return;
        // The predicates are tried in this order and the first match decides the code: assigned
        // 10001, executing 10002, canceled 10003, changed 10004.
        if (OrderUtils.isRealTimeOrderAssigned(order)) {
            LogHelper.d("tag", TAG
                    + " handleRealTimeOrderPush REAL_TIME_ORDER_ASSIGN orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(10001,
                            order));
        } else if (OrderUtils.isRealTimeOrderExecuting(order)) {
            LogHelper.d("tag", TAG
                    + " handleRealTimeOrderPush REAL_TIME_ORDER_EXECUTE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(10002, order));
        } else if (OrderUtils.isRealTimeOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleRealTimeOrderPush REAL_TIME_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(10003, order));
        } else if (OrderUtils.isRealTimeOrderChanged(order)) {
            LogHelper.d("tag", TAG
                    + " handleRealTimeOrderPush REAL_TIME_ORDER_CHANGE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(10004, order));
        }
    }

    /**
     * 即刻约车订单-推送处理
     */
    public void handleTaxiRealTimeOrderPush(NewOrder order) {
        // Null orders are ignored, and mCache must have been set by init because it is
        // dereferenced before any classification.
        if (order == null)
            return;
        mCache.getDbHelper().getDriver();
        // Broadcast gives 30001, executing 30002 and canceled 30004; the first matching predicate
        // wins and other orders queue nothing.
        if (OrderUtils.isTaxiOrderBroad(order)) {
            LogHelper.d("tag", TAG
                    + " handleTaxiRealTimeOrderPush TAXI_REAL_TIME_ORDER_BROAD orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            30001,
                            order));
        } else if (OrderUtils.isTaxiOrderExecuting(order)) {
            LogHelper.d("tag", TAG
                    + " handleTaxiRealTimeOrderPush TAXI_REAL_TIME_ORDER_EXECUTE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            30002,
                            order));
        } else if (OrderUtils.isTaxiOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleTaxiRealTimeOrderPush TAXI_REAL_TIME_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            30004,
                            order));
        }
    }

    /**
     * No status check is done: every non-null scan-code order is queued as 30010.
     */
    public void handleTaxiScanCodeOrderPush(NewOrder order) {
        if (order == null)
            return;
        PushController
                .getController()
                .addMsg(new OrderMsg(
                        30010,
                        order));
    }


    /**
     * 预约单-推送处理
     */
    public void handleAppointOrderPush(NewOrder order) {
        // Null orders are ignored.
        if (order == null)
            return;
        // Broadcast gives 20001, canceled 20003 and removed 20004. The in-service code 20002 comes
        // from handleAppointOrderExecutePush.
        if (OrderUtils.isAppointOrderBroad(order)) {
            LogHelper.d("tag", TAG
                    + " handleAppointOrderPush APPOINT_ORDER_BROAD orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(20001, order));
        } else if (OrderUtils.isAppointOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleAppointOrderPush APPOINT_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(20003, order));
        } else if (OrderUtils.isAppointOrderRemoved(order)) {
            LogHelper.d("tag", TAG
                    + " handleAppointOrderPush APPOINT_ORDER_REMOVE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(20004, order));
        }

    }

    /**
     * 预约单-可抢单列表轮询
     */
    public void handleAppointOrderPolling(List<NewOrder> orderList) {
        // Holds the ids of polled orders that pass isBoard; the second loop treats any cached
        // order whose id is missing here as gone.
        List<Long> idList = new ArrayList<Long>();
        if (orderList != null && orderList.size() > 0) {
            // Walks the list from last to first, so messages are queued in reverse list order: a
            // poll of [A, B, C] queues C, then B, then A.
            for (int i = orderList.size() - 1; i >= 0; i--) {
                NewOrder order = orderList.get(i);
                // A polled order that is not board is neither queued nor recorded in idList. A
                // cached copy of that order therefore gets a removal message below.
                if (OrderUtils.isBoard(order)) {
                    idList.add(order.getId());
                    // Each board order is queued on every poll, whether or not it is already
                    // cached: chartered as 50001, flight or train as 40001, anything else as
                    // 20001.
                    if (OrderUtils.isCharterAppointOrder(order)) {
                        LogHelper.d(
                                "tag",
                                TAG
                                        + "handleCharteredAppointOrderPolling CHARTERED_APPOINT_ORDER_BROAD orderId: "
                                        + order.getIOrderId() + ", status: "
                                        + order.getIStatus());
                        PushController
                                .getController()
                                .addMsg(new OrderMsg(
                                        50001,
                                        order));
                    } else if (OrderUtils.isFlightAppointOrder(order)
                            || OrderUtils.isTrainAppointOrder(order)) {
                        PushController.getController().addMsg(
                                new OrderMsg(40001,
                                        order));
                    } else {
                        LogHelper.d("tag",
                                TAG + "handleAppointOrderPolling APPOINT_ORDER_BROAD orderId: "
                                        + order.getIOrderId() + ", status: "
                                        + order.getIStatus());
                        PushController.getController().addMsg(
                                new OrderMsg(20001,
                                        order));
                    }
                }
            }
        }

        // Cached broadcast orders are the baseline for detecting orders that have dropped out of
        // this poll.
        List<NewOrder> oldOrderList = BroadOrdersData.getInstance()
                .getOrders();
        // A null or empty cache means nothing can be removed.
        if (oldOrderList != null && oldOrderList.size() > 0) {
            for (NewOrder order : oldOrderList) {

                // Removal codes follow the same three-way split: chartered 50004, flight or train
                // 40004, others 20004. For example, board orders [A, B] polled against cache [A,
                // C] queue a removal only for C.
                if (!idList.contains(order.getId())) {
                    if (OrderUtils.isCharterAppointOrder(order)) {
                        LogHelper.d(
                                "tag",
                                TAG
                                        + "handleCharteredAppointOrderPolling CHARTERED_APPOINT_ORDER_REMOVE orderId: "
                                        + order.getIOrderId() + ", status: "
                                        + order.getIStatus());
                        PushController
                                .getController()
                                .addMsg(new OrderMsg(
                                        50004,
                                        order));
                    } else if (OrderUtils.isFlightAppointOrder(order)
                            || OrderUtils.isTrainAppointOrder(order)) {
                        PushController.getController().addMsg(
                                new OrderMsg(40004,
                                        order));
                    } else {
                        LogHelper.d(
                                "tag",
                                TAG
                                        + "handleAppointOrderPolling APPOINT_ORDER_REMOVE orderId: "
                                        + order.getIOrderId() + ", status: "
                                        + order.getIStatus());
                        PushController.getController().addMsg(
                                new OrderMsg(20004,
                                        order));
                    }

                }
            }

        }

    }

    /**
     * 预约订单-服务中处理
     */
    public void handleAppointOrderExecutePush(NewOrder order) {
        // Null orders are ignored.
        if (order == null)
            return;
        // Executing gives 20002 and canceled gives 20003; any other status queues nothing.
        if (OrderUtils.isAppointOrderExecuting(order)) {
            LogHelper.d("tag", TAG
                    + " handleAppointOrderExecutePush APPOINT_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(20002, order));
        } else if (OrderUtils.isAppointOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleAppointOrderExecutePush APPOINT_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(20003, order));
        }
    }

    /**
     * 接送机订单-推送处理
     */
    public void handleReceptOrderPush(NewOrder order) {
        // The order must be non-null, because its status is read with no null check. Status 10
        // always gives 40001.
        if (order.getIStatus() == 10) { // 发套单,可抢单列表
            PushController
                    .getController()
                    .addMsg(new OrderMsg(40001, order));
        } else if (order.getIStatus() == 20) {// 已接单,准备服务
            // Status 20 is queued as 40005 only when the payment status is 2 or 3; any other
            // payment status queues nothing.
            if (order.getPaymentStatus() == 2 || order.getPaymentStatus() == 3) {
                LogHelper.d("tag_wns", "第一次支付");
                // 进行了第一次支付
                PushController.getController().addMsg(
                        new OrderMsg(40005, order));
            }
        } else if (order.getIStatus() < 0) {
            // Negative statuses are split: -10, -20 and -60 give 40004, and any other negative
            // value, such as -30, gives 40003.
            if (order.getIStatus() == -10 || order.getIStatus() == -20 || order.getIStatus() == -60){
                PushController.getController().addMsg(
                        new OrderMsg(40004, order));
            }else{
                PushController.getController().addMsg(
                        new OrderMsg(40003, order));
            }
        } else {
            // Any other non-negative status, such as 0 or 30, gives 40004.
            PushController.getController().addMsg(
                    new OrderMsg(40004, order));
        }
    }

    /**
     * 接送机订单-服务中处理
     */
    public void handleReceptOrderExecutePush(NewOrder order) {
        // Null orders are ignored.
        if (order == null)
            return;
        // Status 30 up to and including 52 gives 40002. Status 53 or higher falls through to the
        // cancel check and gives 40003 only if that predicate matches.
        if (order.getIStatus() >= 30 && order.getIStatus() < 53) {
            LogHelper.d("tag", TAG
                    + " handleReceptOrderExecutePush RECEPT_ORDER_EXECUTE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(40002, order));
        } else if (OrderUtils.isReceptOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleReceptOrderExecutePush RECEPT_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController.getController().addMsg(
                    new OrderMsg(40003, order));
        }
    }

    /**
     * 包车-推送处理
     */
    public void handleCharterOrderPush(NewOrder order) {
        // Reads the boxed status with intValue, so both the order and its status must be non-null.
        // Status 10 gives 50001.
        if (order.getStatus().intValue() == 10) {
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            50001,
                            order));
        } else if (order.getStatus().intValue() == 20) {
            // Status 20 gives 50005 only with payment status 2 or 3, otherwise nothing is queued.
            if (order.getPaymentStatus() == 2 || order.getPaymentStatus() == 3) {
                // 进行了第一次支付
                PushController
                        .getController()
                        .addMsg(new OrderMsg(
                                50005,
                                order));
            }
        } else if (order.getStatus().intValue() < 0) {
            // A negative status with no walker accept time gives 50004, the same as the fallback
            // below. With an accept time set, it gives 50003.
            if (order.getWalkerAcceptTime() == null) {
                PushController
                        .getController()
                        .addMsg(new OrderMsg(
                                50004,
                                order));
            } else {
                PushController
                        .getController()
                        .addMsg(new OrderMsg(
                                50003,
                                order));
            }
        } else {
            // Every other status, such as 0 or 30, gives 50004.
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            50004,
                            order));
        }
    }

    /**
     * 包车订单-服务中处理
     */
    public void handleCharterAppointOrderPolling(NewOrder order) {
        // Takes one order, not a list. Null orders are ignored.
        if (order == null)
            return;
        // Uses the same 30 to 52 window as the pick-up execute handler: inside it the code is
        // 50002, otherwise 50003 if the charter cancel predicate matches.
        if (order.getIStatus() >= 30 && order.getIStatus() < 53) {
            LogHelper.d("tag", TAG
                    + " handleCharteredOrderExecutePush CHARTERED_ORDER_EXECUTE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            50002,
                            order));
        } else if (OrderUtils.isCharterOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleCharteredOrderExecutePush CHARTERED_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            50003,
                            order));
        }
    }

    /**
     * 抢单-实时订单-推送处理
     */
    public void handleGrabRealTimeOrderPush(NewOrder order) {
        // Null orders are ignored.
        if (order == null)
            return;
        // Broadcast gives 100010 and removed gives 10011; other orders queue nothing.
        if (OrderUtils.isGrabRealTimeOrderBroad(order)) {
            LogHelper.d("tag", TAG
                    + " handleGrabRealTimeOrderPush GRAB_ORDER_BROAD orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            100010,
                            order));
        } else if (OrderUtils.isGrabRealTimeOrderRemoved(order)) {
            LogHelper.d("tag", TAG
                    + " handleGrabRealTimeOrderPush GRAB_ORDER_REMOVE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            10011,
                            order));
        }
    }

    /**
     * 抢单-实时订单-轮询处理
     */
    public void handleGrabRealTimeOrderPolling(List<NewOrder> orderList) {
        // Same two-pass scheme as appointment polling, but checked against the BroadGrabOrdersData
        // cache.
        List<Long> idList = new ArrayList<Long>();
        if (orderList != null && orderList.size() > 0) {
            // Iterates in reverse, so new broadcasts are queued last-to-first.
            for (int i = orderList.size() - 1; i >= 0; i--) {
                NewOrder order = orderList.get(i);
                if (OrderUtils.isBoard(order)) {
                    idList.add(order.getId());
                    // Only board orders that the grab cache does not already hold are queued as
                    // 100010, so orders already known are not broadcast again on each poll.
                    if (!BroadGrabOrdersData.getInstance().contains(
                            order.getId())) {
                        LogHelper.d("tag", TAG
                                + " handleGrabRealTimeOrderPolling GRAB_ORDER_BROAD orderId: "
                                + order.getIOrderId() + ", status: "
                                + order.getIStatus());
                        PushController.getController().addMsg(
                                new OrderMsg(
                                        100010,
                                        order));
                    }
                }
            }
        }

        // 删除不存在的实时订单
        List<NewOrder> oldOrderList = BroadGrabOrdersData.getInstance()
                .getOrders();
        // Every cached grab order whose id did not appear among this poll's board orders is queued
        // as 10011; a null or empty poll removes all of them.
        if (oldOrderList != null && oldOrderList.size() > 0) {
            for (NewOrder order : oldOrderList) {

                if (!idList.contains(order.getId())) {
                    LogHelper.d("tag", TAG
                            + " handleGrabRealTimeOrderPolling GRAB_ORDER_REMOVE orderId: "
                            + order.getIOrderId() + ", status: "
                            + order.getIStatus());
                    PushController.getController().addMsg(
                            new OrderMsg(
                                    10011,
                                    order));
                }
            }

        }

    }

    /**
     * 即刻约车订单-轮询处理
     */
    public void handleTaxiRealTimeOrderPolling(List<NewOrder> orderList) {
        // Collects ids of polled orders that pass isTaxiOrderBroad, for the removal pass below.
        List<Long> idList = new ArrayList<Long>();
        if (orderList != null && orderList.size() > 0) {
            for (int i = orderList.size() - 1; i >= 0; i--) {
                NewOrder order = orderList.get(i);
                if (OrderUtils.isTaxiOrderBroad(order)) {
                    idList.add(order.getId());
                    // 30001 is queued only when the broadcast cache does not already contain the
                    // order's IOrderId.
                    if (!BroadOrdersData.getInstance().contains(order.getIOrderId())) {
                        PushController
                                .getController()
                                .addMsg(new OrderMsg(
                                        30001,
                                        order));
                    }
                }
            }
        }

        // 删除不存在的实时订单
        List<NewOrder> oldOrderList = BroadOrdersData.getInstance()
                .getOrders();
        // Cached real-time orders missing from this poll get 30003. A cancel that arrives by push
        // uses 30004 instead.
        if (oldOrderList != null && oldOrderList.size() > 0) {
            for (NewOrder order : oldOrderList) {

                // BroadOrdersData is read by both taxi polling methods, so each skips the other
                // kind by order mode. Without the appointment check, a real-time poll would queue
                // 30003 for every cached appointment order.
                if (!idList.contains(order.getId()) && !OrderUtils.isTaxiAppointByOrdeMode(order)) {
                    PushController
                            .getController()
                            .addMsg(new OrderMsg(
                                    30003,
                                    order));
                }
            }

        }

    }

    /**
     * 约车预约订单-轮询处理
     */
    public void handleTaxiAppointOrderPolling(List<NewOrder> orderList) {
        // Unlike the real-time variant, this has no cache check: every broadcast order in the poll
        // is queued as 60001 on each call.
        List<Long> idList = new ArrayList<Long>();
        if (orderList != null && orderList.size() > 0) {
            for (int i = orderList.size() - 1; i >= 0; i--) {
                NewOrder order = orderList.get(i);
                if (OrderUtils.isTaxiOrderBroad(order)) {
                    idList.add(order.getId());
                        PushController
                                .getController()
                                .addMsg(new OrderMsg(
                                        60001,
                                        order));
                }
            }
        }

        // 删除不存在的订单
        List<NewOrder> oldOrderList = BroadOrdersData.getInstance()
                .getOrders();
        // Cached appointment orders missing from this poll get 60003. A null or empty poll result
        // removes all of them.
        if (oldOrderList != null && oldOrderList.size() > 0) {
            for (NewOrder order : oldOrderList) {

                // Cached real-time orders are skipped by order mode, for the same shared-cache
                // reason as in real-time polling.
                if (!idList.contains(order.getId()) && !OrderUtils.isTaxiRealTimeByOrdeMode(order)) {
                    PushController
                            .getController()
                            .addMsg(new OrderMsg(
                                    60003,
                                    order));
                }
            }

        }

    }

    /**
     * 约车预约订单-推送处理
     */
    public void handleTaxiAppointOrderPush(NewOrder order) {
        // Null orders are ignored, and mCache must have been set by init because it is
        // dereferenced first.
        if (order == null)
            return;
        mCache.getDbHelper().getDriver();
        // Broadcast gives 60001, executing 60002 and canceled 60004. The log text uses the
        // real-time labels, but the codes are the appointment ones.
        if (OrderUtils.isTaxiOrderBroad(order)) {
            LogHelper.d("tag", TAG
                    + " handleTaxiRealTimeOrderPush TAXI_REAL_TIME_ORDER_BROAD orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            60001,
                            order));
        } else if (OrderUtils.isTaxiOrderExecuting(order)) {
            LogHelper.d("tag", TAG
                    + " handleTaxiRealTimeOrderPush TAXI_REAL_TIME_ORDER_EXECUTE orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            60002,
                            order));
        } else if (OrderUtils.isTaxiOrderCanceled(order)) {
            LogHelper.d("tag", TAG
                    + " handleTaxiRealTimeOrderPush TAXI_REAL_TIME_ORDER_CANCEL orderId: "
                    + order.getIOrderId() + ", status: " + order.getIStatus());
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            60004,
                            order));
        }
    }

    /**
     * 代驾-实时订单-推送处理
     */
    public void handleDaiJiaRealTimeOrderPush(NewOrder order) {
        // Null orders are ignored.
        if (order == null)
            return;
        // The predicates are tried in order: broadcast 70001, executing 70002, removed 70003,
        // canceled 70004, assigned 70005. An order that matches both the removed and canceled
        // predicates is queued only as 70003.
        if (OrderUtils.isDaiJiaOrderBroad(order)) {
            PushController
                    .getController()
                    .addMsg(new OrderMsg(70001,
                            order));
        } else if (OrderUtils.isDaiJiaOrderExecuting(order)) {
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            70002,
                            order));
        } else if (OrderUtils.isDaiJiaOrderRemoved(order)) {
            PushController
                    .getController()
                    .addMsg(new OrderMsg(
                            70003,
                            order));
        } else if (OrderUtils.isDaiJiaRealTimeOrderCanceled(order)) {
            PushController.getController().addMsg(
                    new OrderMsg(
                            70004,
                            order));
        } else if (OrderUtils.isDiaJiaAssigned(order)) {
            PushController
                    .getController()
                    .addMsg(new OrderMsg(70005,
                            order));
        }

    }


}
