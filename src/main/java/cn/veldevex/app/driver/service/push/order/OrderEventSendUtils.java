/*
 * Static helpers that turn each order, polling, location-report, statistics and route request into
 * an event and post it through EventUtil.sendEvent, so callers never build these events
 * themselves. Each method returns nothing and does not wait for a handler. Order-specific actions
 * carry the order id as a Long or the whole NewOrder, while toggles with no argument send an empty
 * String as params. Route methods send SearchDrivingRouteEvent or SearchBikingRouteEvent with a
 * Status of START, STOP, PAUSE or RESTART.
 */
package cn.veldevex.app.driver.service.push.order;

import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.event.SearchBikingRouteEvent;
import cn.veldevex.app.driver.event.SearchDrivingRouteEvent;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.event.OrderEvent;

import com.baidu.mapapi.model.LatLng;

public class OrderEventSendUtils {
    /**
     * The long id is autoboxed to Long, which is the params type that CONFIRM_ORDER events carry.
     */
    public static void sendConfirmOrderEvent(long orderId) {
        EventUtil.sendEvent(new OrderEvent<Long>(OrderEvent.CONFIRM_ORDER, orderId));
    }
    /**
     * Sends the whole NewOrder as params. The two taxi variants below differ only in event type:
     * 23 for the order detail and 24 for the broadcast detail.
     */
    public static void sendQueryOrderDetailEvent(NewOrder order) {
        EventUtil.sendEvent(new OrderEvent<NewOrder>(OrderEvent.QUERY_ORDER_DETAIL, order));
    }

    public static void sendQueryTaxiOrderDetailEvent(NewOrder order) {
        EventUtil.sendEvent(new OrderEvent<NewOrder>(OrderEvent.QUERY_TAXI_ORDER_DETAIL, order));
    }

    public static void sendBroadTaxiOrderDetailEvent(NewOrder order) {
        EventUtil.sendEvent(new OrderEvent<NewOrder>(OrderEvent.QUERY_TAXI_BROAD_DETAIL, order));
    }

    /**
     * The start and close pairs below use distinct event types, here 4 and 5, so a receiver can
     * tell them apart by eventType alone.
     */
    public static void startPollingUsableOrder() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_POLLING_USABLE_ORDER, ""));
    }

    public static void closePollingUsableOrder() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.CLOSE_POLLING_USABLE_ORDER, ""));
    }

    public static void startPollingGrabOrder() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_POLLING_GRAB_ORDER, ""));
    }

    public static void startDaiJiaPollingUsableOrders() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent
                .OPEN_DAIJIA_POLLING_USABLE_ORDERS_TASK, ""));
    }

    public static void closeDaiJiaPollingUsableOrders() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent
                .CLOSE_DAIJIA_POLLING_USABLE_ORDERS_TASK, ""));
    }

    public static void startDaiJiaPollingTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_DAIJIA_POLLING_ORDER_TASK, ""));
    }

    public static void startTaxiPollingUsableOrders() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_TAXI_POLLING_USABLE_ORDERS_TASK
                , ""));
    }

    public static void closeTaxiPollingUsableOrders() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent
                .CLOSE_TAXI_POLLING_USABLE_ORDERS_TASK, ""));
    }

    /**
     * 开始轮询订单详情
     */
    public static void startPollingOrderTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_POLLING_ORDER_TASK, ""));
    }

    /**
     * Open and close both carry the order id as a Long, unlike the untyped toggles above; the
     * pay-polling pair below has the same shape.
     */
    public static void startTaxiPollingTask(long orderId) {
        EventUtil.sendEvent(new OrderEvent<Long>(OrderEvent.OPEN_TAXI_POLLING_ORDER_TASK, orderId));
    }

    public static void closeTaxiPollingTask(long orderId) {
        EventUtil.sendEvent(new OrderEvent<Long>(OrderEvent.CLOSE_TAXI_POLLING_ORDER_TASK, orderId));
    }

    public static void startConfirmPayPolling(long orderId) {
        EventUtil.sendEvent(new OrderEvent<Long>(OrderEvent.START_POLLING_ORDER_PAY_TASK, orderId));
    }

    public static void closeConfirmPayPolling(long orderId) {
        EventUtil.sendEvent(new OrderEvent<Long>(OrderEvent.CLOSE_POLLING_ORDER_PAY_TASK, orderId));
    }

    /**
     * Sends type 13; closeCheckReportLocTask sends 14. Neither carries data beyond the empty
     * String.
     */
    public static void openCheckReportLocTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_CHECK_REPORT_LOC_SERVICE_TASK, ""));
    }

    public static void closeCheckReportLocTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.CLOSE_CHECK_REPORT_LOC_SERVICE_TASK, ""));
    }

    public static void startQueryOnlineTimeTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.START_QUERY_ONLINE_TIME_TASK, ""));
    }
    public static void stopQueryOnlineTimeTask(){
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.STOP_QUERY_ONLINE_TIME_TASK, ""));
    }
    public static void startQueryIncomeMoneyTask(){
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.START_QUERY_INCOME_MONEY_TASK, ""));
    }
    /**
     * Sends START_QUERY_INCOME_REMIND_TASK, type 18, with an empty String as params.
     */
    public static void startQueryIcomeRemindTask(){
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.START_QUERY_INCOME_REMIND_TASK, ""));
    }

    /**
     * A null driver position returns without sending anything, and the caller gets no sign of it.
     * With a position, for example order 42 at the driver's LatLng, a single START event carries
     * both values.
     */
    public static void startSearchDrivingRoute(long orderId, LatLng driverLatLng) {
        if (null == driverLatLng) {
            return;
        }

        EventUtil.sendEvent(new SearchDrivingRouteEvent(orderId, driverLatLng, SearchDrivingRouteEvent
                .Status.START));
    }

    /**
     * Stop, pause and restart carry only a status, with no order id or position.
     */
    public static void stopSearchDrivingRoute() {
        EventUtil.sendEvent(new SearchDrivingRouteEvent(SearchDrivingRouteEvent.Status.STOP));
    }

    public static void pauseSearchDrivingRoute() {
        EventUtil.sendEvent(new SearchDrivingRouteEvent(SearchDrivingRouteEvent.Status.PAUSE));
    }

    public static void restartSearchDrivingRoute() {
        EventUtil.sendEvent(new SearchDrivingRouteEvent(SearchDrivingRouteEvent.Status.RESTART));
    }

    public static void startPollingTaxiGrabOrder() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.OPEN_POLLING_TAXI_GRAB_ORDER, ""));
    }

    public static void queryAppointedCountTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.QUERY_APPOINTED_ORDER_COUNT, ""));
    }

    /**
     * Opening wait-fee charging sends the order id as a Long, but closing sends an empty String,
     * so params for type 106 must not be cast to Long.
     */
    public static void startDaiJiaWaitFeeTask(long orderId) {
        EventUtil.sendEvent(new OrderEvent<Long>(OrderEvent.OPEN_DAIJIA_WAIT_FEE_TASK, orderId));
    }

    public static void closeDaiJiaWaitFeeTask() {
        EventUtil.sendEvent(new OrderEvent<String>(OrderEvent.CLOSE_DAIJIA_WAIT_FEE_TASK, ""));
    }
    /**
     * Uses the same null guard as the driving route: a null position drops the request silently.
     */
    public static void startSearchBikingRoute(long orderId, LatLng driverLatLng) {
        if (null == driverLatLng) {
            return;
        }
        EventUtil.sendEvent(new SearchBikingRouteEvent(orderId, driverLatLng, SearchBikingRouteEvent
                .Status.START));
    }

    public static void stopSearchBikingRoute() {
        EventUtil.sendEvent(new SearchBikingRouteEvent(SearchBikingRouteEvent.Status.STOP));
    }

    public static void pauseSearchBikingRoute() {
        EventUtil.sendEvent(new SearchBikingRouteEvent(SearchBikingRouteEvent.Status.PAUSE));
    }

    public static void restartSearchBikingRoute() {
        EventUtil.sendEvent(new SearchBikingRouteEvent(SearchBikingRouteEvent.Status.RESTART));
    }

}
