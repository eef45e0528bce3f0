/*
 * Buffers incoming intercity push messages in a bounded queue and drains them on one background
 * thread, turning each into an app event or a spoken prompt. Producers call processOrderMsg;
 * startProcess launches the draining loop and stopProcess interrupts it. The queue outlives stop
 * and start, so messages left in it are handled after the next startProcess. Type 10001 messages
 * carry a parsed order and type 10002 carry raw notify text.
 */
package cn.veldevex.app.driver.intercity.push;

import android.util.Log;

import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.MMKVUtil;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.intercity.polling.RefreshDriverJobEvent;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class InterCityOrderMsgProcessor {

    private MMKV mmkv;
    public LinkedBlockingQueue<InterCityOrderMsg> mOrderQueue;
    ExecutorService pool = null;

    private static class LazyHolder {
        private static final InterCityOrderMsgProcessor Instance = new InterCityOrderMsgProcessor();
    }

    public static InterCityOrderMsgProcessor getInstance() {
        return LazyHolder.Instance;
    }

    private InterCityOrderMsgProcessor() {
        mmkv = MMKV.defaultMMKV();
        // Capacity 20: once 20 messages wait unprocessed, producers block in put until the worker
        // takes one.
        mOrderQueue = new LinkedBlockingQueue<InterCityOrderMsg>(20);
    }


    public void init(){
    }

    public void processOrderMsg(InterCityOrderMsg msg) {
        try {
            // put blocks the calling thread while the queue is full; if interrupted while waiting,
            // the interrupt flag is restored and the message is dropped.
            mOrderQueue.put(msg);
        } catch (Exception e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            Log.e("OrderMsgProcessor", "order msg dropped", e);
        }
    }

    /**
     * Each call submits a new loop task; the executor has one thread, so a second call without
     * stopProcess only queues a task that waits behind the running loop.
     */
    public void startProcess(){
        if (pool == null) {
            pool = Executors.newSingleThreadExecutor(new NameThreadFactory("order_msg_Processor"));
        }

        pool.execute( new HandleOrderMsgThread(mOrderQueue));
    }

    public void stopProcess(){
        if (pool != null){
            // shutdownNow interrupts the worker so take() throws and the loop exits; nulling the
            // pool makes the next startProcess build a fresh executor.
            pool.shutdownNow();
            pool = null;
        }
    }


    /**
     * Used only as a Runnable handed to the executor, so the running thread's name comes from
     * NameThreadFactory, not from the name given here.
     */
    class HandleOrderMsgThread extends Thread {
        LinkedBlockingQueue<InterCityOrderMsg> mQueue;

        public HandleOrderMsgThread(LinkedBlockingQueue<InterCityOrderMsg> queue) {
            super("HandleOrderMsgThread");
            mQueue = queue;
        }

        @Override
        public void run() {
            // Returns when interrupted. Other exceptions are logged, so a bad message does not end
            // the loop.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    InterCityOrderMsg orderMsg = mOrderQueue.take();
                    handleOrderMsg(orderMsg);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    Log.e("OrderMsgProcessor", "handle order msg failed", e);
                }
            }
        }
    }

    /**
     * Types other than 10001 and 10002 are taken off the queue and ignored.
     */
    private void handleOrderMsg(InterCityOrderMsg orderMsg) {
        int type = orderMsg.getType();
        switch (type) {
            case 10001:
                handleFlowlineOrder(orderMsg.order);
                break;
            case 10002:
                handleOrderMsgNotify(orderMsg.msg);
                break;

            default:
                break;
        }
    }


    private void handleFlowlineOrder(IntercityOrder order) {
        // Refresh and speech happen only when the MMKV check on the order code returns true;
        // otherwise the order is silently skipped.
        if (MMKVUtil.checkFlowlineOrderId(mmkv, order.getOrderCode())) {
            // 如果通过
            //同步个订单
            EventUtil.sendNormalEvent(new RefreshDriverJobEvent());
            TTSUtils.getInstance().playText("有新订单了");
        }

    }

    /**
     * 通知的消息
     */
    public void handleOrderMsgNotify(String s) {
        // The parsed object is used without a null check, so a parse that yields null throws here
        // and the loop logs it.
        InterCityNotifyMsg notifyMsg = IntercityParseUtil.parseMode(s, InterCityNotifyMsg.class);
        TTSUtils.getInstance().playText(notifyMsg.getMsg());
    }

}
