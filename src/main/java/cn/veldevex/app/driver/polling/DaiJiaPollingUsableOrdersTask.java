/*
 * Pulls the list of grabbable DaiJia orders near the driver and keeps the orders held by
 * BroadOrdersData in step with it through PushController messages. onRun needs a working driver
 * and a stored, non-zero location. When both are present it sets the interval to 10 s and, only
 * when there is no current order, requests usable orders for that position. When the driver or the
 * location is missing, the interval drops to 3 s so the check repeats sooner. The callback queues
 * a message with code 70001 for each broadcast order in the reply, and one with code 70003 for
 * each held order that the reply no longer lists.
 */
package cn.veldevex.app.driver.polling;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.OrderMsg;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description: 代驾拉取可用的抢单列表
 */

public class DaiJiaPollingUsableOrdersTask extends RepeatTask {
    public static final String KEY = DaiJiaPollingUsableOrdersTask.class.getSimpleName();
    public static final int REPEAT_INTERVAL = 10 * 1000;
    public static final int REPEAT_INTERVAL_FAST = 3 * 1000;

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public DaiJiaPollingUsableOrdersTask(long delay, long interval, int repeatCount, ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay, interval, repeatCount, DaiJiaPollingUsableOrdersTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected void onRun() {
        Driver driver = dbHelper.getDriver();
        if (driver != null && driver.isWork()) {
            String latitude = preferenceHelper.getLocationLatitude();
            String longitude = preferenceHelper.getLocationLongitude();
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                // The stored coordinates are strings. A zero in either one is treated like a
                // missing value and falls through to the 3 s path below.
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);
                if (lat != 0 && lng != 0) {
                    LogHelper.d("tag", "DaiJiaPollingUsableOrdersTask usableOrder run..");
                    // Reset to 10 s even when a current order blocks the request, so a busy driver
                    // is rechecked every 10 s.
                    setInterval(DaiJiaPollingUsableOrdersTask.REPEAT_INTERVAL);
                    if (dbHelper.getCurrentOrder() == null) {
                        //只在司机空闲的时候请求
                        serverApi.daiJiaUsableOrders(preferenceHelper.getToken(), latitude, longitude, new UsableOrdersCallBack());
                    }
                    // Returning here skips the fast-interval line at the end, which is reached
                    // only when one of the checks above fails.
                    return;
                }
            }
        }
        setInterval(DaiJiaPollingUsableOrdersTask.REPEAT_INTERVAL_FAST);
    }

    private class UsableOrdersCallBack extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            //解析订单列表
            List<NewOrder> orders = ParseUtil.parseDaiJiaUsableOrders(response);
            List<Long> orderIds = new ArrayList<>();
            if (orders != null && orders.size() > 0) {
                // Walks the list from last to first, so messages are queued in the reverse of the
                // server's order. Only orders that pass isDaiJiaOrderBroad are queued and recorded
                // in orderIds.
                for (int i = orders.size() - 1; i >= 0; i--) {
                    NewOrder newOrder = orders.get(i);
                    if (OrderUtils.isDaiJiaOrderBroad(newOrder)) {
                        orderIds.add(newOrder.getId());
                        PushController.getController().addMsg(new OrderMsg(70001, newOrder));
                    }
                }
            }
            //对列表中不存在的订单取消
            List<NewOrder> unGrabOrders = BroadOrdersData.getInstance().getOrders();
            // Any held order whose id is not in orderIds gets a 70003 message. If the reply is
            // empty or fails to parse, orderIds stays empty, so every held order gets one.
            if (unGrabOrders != null && unGrabOrders.size() > 0) {
                for (NewOrder newOrder : unGrabOrders) {
                    if (!orderIds.contains(newOrder.getId())) {
                        PushController.getController().addMsg(new OrderMsg(70003, newOrder));
                    }
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            LogHelper.e("tag", "DaiJiaPollingUsableOrdersTask usableOrder onError:  " + code + " " + msg);
        }

        @Override
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            LogHelper.e("tag", "DaiJiaPollingUsableOrdersTask usableOrder onFailure:  " + arg0.getMessage());
        }

    }
}
