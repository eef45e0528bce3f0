/*
 * Decouples order push delivery from order handling through a bounded producer–consumer queue held
 * by a lazily created singleton. Producers call processOrderMsg, which blocks while the queue
 * holds 20 messages. startProcess builds a single-thread executor and submits a consumer that
 * takes messages one at a time and dispatches each by type code, to OrderManager or to
 * OrderEventSendUtils. stopProcess interrupts that consumer. Messages still queued stay in the
 * queue and are handled after the next startProcess. Nothing is handled until startProcess has
 * been called.
 */
package cn.veldevex.app.driver.service.push;

import android.util.Log;

import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.order.OrderEventSendUtils;
import cn.veldevex.app.driver.service.push.order.OrderManager;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

// 订单推送消息的处理
public class OrderMsgProcessor {

    /**
     * Capacity 20: when 20 messages are pending, a 21st put waits until the consumer takes one.
     */
    public LinkedBlockingQueue<OrderMsg> mOrderQueue = new LinkedBlockingQueue<>(20);

    /**
     * Instances come only from LazyHolder. Its class initialization runs once, on the first
     * getInstance call, so every caller shares the same queue and pool.
     */
    private OrderMsgProcessor() {
    }

    public static OrderMsgProcessor getInstance() {
        return OrderMsgProcessor.LazyHolder.Instance;
    }

    public void init() {

    }

    /**
     * Blocks the calling thread while the queue is full. If that wait is interrupted, the message
     * is logged and lost rather than retried.
     */
    public void processOrderMsg(OrderMsg msg) {
        try {
            mOrderQueue.put(msg);
        } catch (Exception e) {
            // Restores the interrupt flag cleared by the exception, so the caller's thread still
            // sees that it was interrupted.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            Log.e("OrderMsgProcessor", "order msg dropped", e);
        }
    }

    /**
     * Null before the first startProcess and again after stopProcess, so each start after a stop
     * builds a fresh executor.
     */
    ExecutorService pool = null;

    public void startProcess() {
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor(new NameThreadFactory("order_msg_Processor"));
        }
        // Each call submits another consumer. On the single-thread executor a second one waits
        // behind the first, which loops until interrupted, so only one consumer runs at a time.
        pool.execute(new HandleOrderMsgThread(mOrderQueue));
    }

    /**
     * shutdownNow() stops new tasks from being accepted and interrupts the running consumer, which
     * then returns. Clearing the field lets a later startProcess build a new executor.
     */
    public void stopProcess() {
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    /**
     * Runs on the executor's worker thread, one message at a time, so messages are handled in
     * queue order. Exceptions thrown here are caught by the consumer loop. A failing message is
     * lost, but the next message is still taken.
     */
    private void handleOrderMsg(OrderMsg message) {


        switch (message.getType()) {
            case OrderMsg.Type.REAL_TIME_ORDER_ASSIGN:
                OrderManager.getInstance().handleRealTimeOrderAssigned(message.getOrder());
                break;
            case OrderMsg.Type.REAL_TIME_ORDER_EXECUTE:
                // 即时订单
                OrderManager.getInstance().handleRealTimeOrderExecuting(message.getOrder(), false);
                break;
            case OrderMsg.Type.GRAB_ORDER_REMOVE:
                OrderManager.getInstance().handleGrabRealTimeOrderRemove(message.getOrder());
                break;
            case OrderMsg.Type.GRAB_ORDER_BROAD:
                // Serializes the whole order with Gson just for the log. A null order throws here,
                // and the message is dropped by the loop's catch.
                Log.e("jordan","jordan  这里是即时广播订单 id:"+message.getOrder().getId()+"\n" +new Gson().toJson(message.getOrder()).toString());
                OrderManager.getInstance().handleGrabRealTimeOrderPush(message.getOrder());
                break;
            case OrderMsg.Type.REAL_TIME_ORDER_CANCEL:
                OrderManager.getInstance().handleRealTimeOrderCancel(message.getOrder());
                break;
            case OrderMsg.Type.REAL_TIME_ORDER_CHANGE:
                OrderManager.getInstance().handleRealTimeOrderChange(message.getOrder());
                break;
            case OrderMsg.Type.APPOINT_ORDER_BROAD:
                Log.e("jordan","jordan  这里是预约广播订单 id:"+message.getOrder().getId()+"\n" +new Gson().toJson(message.getOrder()).toString());
                OrderManager.getInstance().handleAppointOrderBroad(message.getOrder());
                break;
            case OrderMsg.Type.APPOINT_ORDER_EXECUTE:
                OrderManager.getInstance().handleAppointOrderExecuting(message.getOrder(), false);
                break;
            case OrderMsg.Type.APPOINT_ORDER_CANCEL:
                OrderManager.getInstance().handleAppointOrderCanceled(message.getOrder());
                break;
            case OrderMsg.Type.APPOINT_ORDER_REMOVE:
                OrderManager.getInstance().handleAppointOrderRemoved(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_REAL_TIME_ORDER_BROAD:
                // Taxi broadcasts skip OrderManager and go straight to the event helper, as
                // TAXI_APPOINT_ORDER_BROAD does below.
                OrderEventSendUtils.sendBroadTaxiOrderDetailEvent(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_REAL_TIME_ORDER_EXECUTE:
                OrderManager.getInstance().handleTaxiRealTimeOrderExecuting(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_REAL_TIME_ORDER_REMOVE:
                OrderManager.getInstance().handleTaxiRealTimeOrderRemove(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_REAL_TIME_ORDER_CANCEL:
                OrderManager.getInstance().handleTaxiNewOrderCancel(message.getOrder());
                break;
            case OrderMsg.Type.RECEPT_ORDER_BROAD:
                OrderManager.getInstance().handleReceptOrderBroad(message.getOrder());
                break;
            case OrderMsg.Type.RECEPT_ORDER_EXECUTE:
                OrderManager.getInstance().handleReceptOrderExecuting(message.getOrder(), false);
                break;
            case OrderMsg.Type.RECEPT_ORDER_REMOVE:
                OrderManager.getInstance().handleReceptOrderRemoved(message.getOrder());
                break;
            case OrderMsg.Type.RECEPT_ORDER_CANCEL:
                OrderManager.getInstance().handleReceptOrderCanceled(message.getOrder());
                break;
            case OrderMsg.Type.RECEPT_ORDER_PAID:
                OrderManager.getInstance().handlePlaneOrTrainOrderPaid(message.getOrder());
                break;
            case OrderMsg.Type.CHARTER_ORDER_BROAD:
                OrderManager.getInstance().handleCharterOrderBroad(message.getOrder());
                break;
            case OrderMsg.Type.CHARTER_ORDER_EXECUTE:
                OrderManager.getInstance().handleCharterOrderExecuting(message.getOrder(), false);
                break;
            case OrderMsg.Type.CHARTER_ORDER_CANCEL:
                OrderManager.getInstance().handleCharteredOrderCancel(message.getOrder());
                break;
            case OrderMsg.Type.CHARTER_ORDER_PAID:
                OrderManager.getInstance().handleCharterOrderPaid(message.getOrder());
                break;
            case OrderMsg.Type.CHARTER_ORDER_REMOVE:
                OrderManager.getInstance().handleCharterOrderRemoved(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_APPOINT_ORDER_BROAD:
                OrderEventSendUtils.sendBroadTaxiOrderDetailEvent(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_APPOINT_ORDER_EXECUTE:
                OrderManager.getInstance().handleTaxiAppointOrderExecuting(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_APPOINT_ORDER_REMOVE:
                OrderManager.getInstance().handleTaxiAppointOrderRemove(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_APPOINT_ORDER_CANCEL:
                OrderManager.getInstance().handleTaxiAppointOrderCancel(message.getOrder());
                break;
            case OrderMsg.Type.TAXI_SCAN_CODE_ORDER:
                OrderManager.getInstance().handleTaxiScanCodeOrder(message.getOrder());
                break;
            case OrderMsg.Type.DAIJIA_REAL_TIME_ORDER_BROAD:
                OrderManager.getInstance().handleDaiJiaRealTimeOrderBroad(message.getOrder());
                break;
            case OrderMsg.Type.DAIJIA_REAL_TIME_ORDER_EXECUTE:
                OrderManager.getInstance().handleDaiJiaRealTimeOrderExecuting(message.getOrder(), false);
                break;
            case OrderMsg.Type.DAIJIA_REAL_TIME_ORDER_CANCEL:
                OrderManager.getInstance().handleDaiJiaNewOrderCancel(message.getOrder());
                break;
            case OrderMsg.Type.DAIJIA_REAL_TIME_ORDER_ASSIGN:
                OrderManager.getInstance().handleDaiJiaRealTimeOrderAssigned(message.getOrder());
                break;
        }
    }

    private void handleCharterOrderPush(NewOrder order) {
        OrderManager.getInstance().handleCharterOrderPush(order);
    }

    private void handleCharteredOrderCancel(NewOrder order) {
        OrderManager.getInstance().handleCharteredOrderCancel(order);
    }

    private void handleCharterOrderPaid(NewOrder order) {
        OrderManager.getInstance().handleCharterOrderPaid(order);
    }

    /**
     * Although it extends Thread, it is handed to the executor as a Runnable. Its own thread is
     * never started, and run executes on the worker that NameThreadFactory names.
     */
    class HandleOrderMsgThread extends Thread {

        LinkedBlockingQueue<OrderMsg> mQueue = null;

        public HandleOrderMsgThread(LinkedBlockingQueue<OrderMsg> queue) {
            super("HandleOrderMsgThread");
            this.mQueue = queue;
        }

        @Override
        public void run() {
            // Returns when interrupted. take() waits while the queue is empty. Other exceptions are
            // logged, so a failing handler does not stop later messages.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Waiting in take() ends with InterruptedException when stopProcess calls
                    // shutdownNow, which leads to the return below.
                    OrderMsg msg = mOrderQueue.take();
                    handleOrderMsg(msg);

                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    Log.e("OrderMsgProcessor", "handle order msg failed", e);
                }
            }
        }
    }


    private static class LazyHolder {
        private static final OrderMsgProcessor Instance = new OrderMsgProcessor();
    }

}
