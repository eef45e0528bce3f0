/*
 * Repeating task that, for a working driver with a stored schedule id, asks the server for that
 * schedule's order list and reacts to the reply. The reply is parsed into an IntercityDetailTask
 * and posted as a refresh event, and every listed order is also passed to the push controller. If
 * a navigation order code is stored in MMKV and that order is missing from the list, a
 * StopNaviEvent is sent to end navigation. The schedule id, the navigation order code and a saved
 * order count are all shared through the default MMKV store under fixed string keys.
 */
package cn.veldevex.app.driver.intercity.polling;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.event.StopNaviEvent;
import cn.veldevex.app.driver.commonlib.model.IntercityDetailTask;
import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.PageListCallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.intercity.event.InterCityTaskDetailRefreshEvent;
import cn.veldevex.app.driver.intercity.push.InterCityOrderMsg;
import cn.veldevex.app.driver.intercity.push.InterCityPushController;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;

import com.tencent.mmkv.MMKV;

import java.util.List;

import org.json.JSONObject;

/**
 * 司机根据任务schedule获取详细的待接单
 */

public class DriverJobOrderPollingTask extends RepeatTask {

    /**
     * 300 * 1000 = 300000 ms; the constructor does not apply it, as the caller supplies delay and
     * period.
     */
    public static final int REPEAT_INTERVAL = 300 * 1000; //300s
    /**
     * Same simple class name that the constructor passes to the base class as the task name.
     */
    public static final String KEY = DriverJobOrderPollingTask.class.getSimpleName();
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    /**
     * Default MMKV instance, taken once per task object and read on each run and in each callback.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    public DriverJobOrderPollingTask(final int delay, final int period, final int retryTimes,
                                ServerApi serverApi, DBHelper dbHelper,
                                PreferenceHelper preferenceHelper) {
        super(delay, period, retryTimes, DriverJobOrderPollingTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {
        Driver driver = dbHelper.getDriver();
        // -1 stands for no stored schedule, which skips the request below.
        long scheduleId = mmkv.getLong("KEY_INTERCITY_SCHEDULE_ID", -1L);
        Log.e("zhangn", "DriverJobOrderPollingTask : polling scheduleId ==>" + scheduleId);
        // All three conditions must hold; a missing driver, a driver not at work or no schedule id
        // means nothing is sent this run.
        if (driver != null && driver.isWork() && scheduleId != -1L) {
            // Passes 0 and 10 as the paging arguments and a handler marked as a refresh; the
            // driver id is read again from the database rather than from the local driver.
            serverApi.queryScheduleOrderList(preferenceHelper.getToken(),
                    dbHelper.getDriver().getId(), scheduleId,
                    0, 10, new TaskHandler(true));
        }
    }

    /**
     * Saves the new size before comparing with the old one: with 5 stored and size 3, it writes 3
     * and posts a refresh event carrying null; a growing or unchanged count posts nothing.
     */
    private void checkOrderSize(int size) {
        int spOrderListSize = mmkv.getInt("KEY_INTERCITY_SCHEDULE_ORDER_SIZES", 0);
        mmkv.putInt("KEY_INTERCITY_SCHEDULE_ORDER_SIZES", size);
        if (spOrderListSize > size) { //订单数量减少
            EventUtil.sendNormalEvent(new InterCityTaskDetailRefreshEvent(null));
        }
    }

    /**
     * Always reports page 1; the refresh flag given at construction is returned unchanged by
     * isRefresh.
     */
    class TaskHandler extends PageListCallbackHandler {
        private boolean refresh;

        public TaskHandler(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public int getCurrentPage() {
            return 1;
        }

        @Override
        public boolean isRefresh() {
            return refresh;
        }

        @Override
        public void onSuccess(JSONObject response, int currentPage, int total, boolean hasNext, boolean refresh) {
            // The parsed task is posted before the navigation check, so listeners get the new list
            // even when navigation is then stopped.
            IntercityDetailTask intercityDetailTask = IntercityParseUtil.parseIntercityDetailTask(response);
            EventUtil.sendEvent(new InterCityTaskDetailRefreshEvent(intercityDetailTask));

            //请求到订单列表后，若正在导航的城际订单已不在列表中，则取消正在导航的行程
            List<IntercityOrder> deliverOrderList = intercityDetailTask.getList();
            // An empty default means no order is being navigated.
            String orderCode = mmkv.getString("KEY_INTERCITY_NAVI_ORDER", "");
            // Stays true only if no listed order clears it: with code "A" and orders "B" and "C"
            // it stays true; an empty stored code clears it on the first order; an empty list
            // keeps it true, so StopNaviEvent is sent even with no stored code.
            boolean isReset = true;
            for (IntercityOrder order : deliverOrderList) {
                if (TextUtils.isEmpty(orderCode) || order.getOrderCode().equals(orderCode)) {
                    isReset = false;
                }
                // Every listed order, matching or not, is wrapped with code 10001 and handed to
                // the push controller.
                InterCityPushController.getController().addMsg(new InterCityOrderMsg(10001, order));
            }
            if (isReset) {
                EventUtil.sendNormalEvent(new StopNaviEvent());
            }


        }

        @Override
        public void onError(int code, String message, int currentPage) {
            // Only delegates to the base handler, so an error reply triggers no event and no
            // navigation change.
            super.onError(code, message, currentPage);

        }

        @Override
        public void onFailure(Throwable e, int currentPage) {
            // Only delegates to the base handler; a failed request leaves the last posted state in
            // place until the next run.
            super.onFailure(e, currentPage);

        }
    }
}
