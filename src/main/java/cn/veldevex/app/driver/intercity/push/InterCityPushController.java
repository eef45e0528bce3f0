/*
 * Connects the WNS push channel to the intercity order pipeline. init must run first to store the
 * application and executor manager; start binds the account, registers both message executors,
 * starts IntercityOrderService and the message processor, and stop undoes each step. Executors
 * reach the processor through addMsg on this lazily created singleton.
 */
package cn.veldevex.app.driver.intercity.push;

import android.app.Application;
import android.content.Intent;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.intercity.service.IntercityOrderService;
import cn.veldevex.app.driver.push.APushManager;
import cn.veldevex.app.driver.push.WnsDataExecutorManager;

/**
 * wns通道接收推送的消息
 */
public class InterCityPushController {

    private static final String TAG = InterCityPushController.class.getSimpleName();
    private boolean isStart = false;

    private WnsDataExecutorManager dataExecutorManager;
    private Application mContext;

    public boolean isServiceStart() {
        return isStart;
    }

    private static InterCityPushController controller;

    private InterCityPushController() {
    }

    /**
     * Synchronized so concurrent first calls from push threads and the UI share one instance.
     */
    public static synchronized InterCityPushController getController() {
        if (controller == null) {
            controller = new InterCityPushController();
        }

        return controller;
    }

    /**
     * Without this call mContext and dataExecutorManager stay null: executors are then skipped and
     * start or stop calls a service method on a null context.
     */
    public void init(Application context) {
        mContext = context;
        APushManager.getInstance().init(context);
        dataExecutorManager = WnsDataExecutorManager.getInstance();
    }

    private void addWnsExecutor() {
        if (dataExecutorManager == null) {
            return;
        }

        dataExecutorManager.addWnsDataExecutor(new InterCityOrderExecutor());
        dataExecutorManager.addWnsDataExecutor(new InterCityNotifyMsgExecutor());
    }

    private void clearWnsExecutor() {
        if (dataExecutorManager == null) {
            return;
        }

        dataExecutorManager.clearWnsDataExecutor();
    }

    private void startService(Application context, String account) {
        APushManager.getInstance().bindAccount(account);
        addWnsExecutor();
        Intent intent = new Intent(context, IntercityOrderService.class);
        context.startService(intent);
    }

    private void stopService(Application context) {
        APushManager.getInstance().unBindAccount();
        clearWnsExecutor();
        Intent intent = new Intent(context, IntercityOrderService.class);
        context.stopService(intent);
    }

    /**
     * May block the caller while the processor queue holds 20 messages.
     */
    public void addMsg(InterCityOrderMsg orderMsg) {
        InterCityOrderMsgProcessor.getInstance().processOrderMsg(orderMsg);
    }

    /**
     * The bound account is the configured WNS type flag with the account id appended; the service
     * is started before the processor thread begins draining.
     */
    public void start(String accountId) {
        isStart = true;

        //wns
        String accountFlag = AppConfig.getInstance().getWNSTypeFlag() + accountId;
        startService(mContext, accountFlag);
        InterCityOrderMsgProcessor.getInstance().startProcess();
    }

    /**
     * The flag clears first; unbinding and clearing executors stop new pushes before the processor
     * thread is interrupted.
     */
    public void stop() {
        isStart = false;

        //wns
        stopService(mContext);
        InterCityOrderMsgProcessor.getInstance().stopProcess();
    }

}
