/*
 * Repeating task that fetches the driver's statistics for today and posts them as a
 * StatisticsDataEvent holding the order count and income. Each run first reloads the driver from
 * the database and skips the request when none is stored. After every run, request or not, it sets
 * the interval to REPEAT_INTERVAL. Error and failure replies post nothing; failures are only
 * logged.
 */
package cn.veldevex.app.driver.intercity.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.intercity.event.StatisticsDataEvent;

import org.json.JSONObject;

/**
 *   司机统计
 * */

public class DriverStatisticsPollingTask extends RepeatTask {

    /**
     * 50 * 1000 = 50000 ms, applied through setInterval at the end of each run.
     */
    public static final int REPEAT_INTERVAL = 50 * 1000; //50s
    public static final String KEY = DriverStatisticsPollingTask.class.getSimpleName();
    /**
     * Overwritten with a fresh database read on every run.
     */
    private Driver driver;
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public DriverStatisticsPollingTask(final int delay, final int period, final int retryTimes,
                                       ServerApi serverApi, DBHelper dbHelper,
                                       PreferenceHelper preferenceHelper) {
        super(delay, period, retryTimes, DriverStatisticsPollingTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {

        driver = dbHelper.getDriver();
        // With no stored driver no request is made, but the interval below is still set.
        if (driver != null) {
            serverApi.queryTodayStatisticsData(preferenceHelper.getToken(), dbHelper.getDriver().getId(), new CallBack());
        }

        // Runs unconditionally, so from the second run on the interval is REPEAT_INTERVAL whatever
        // period the constructor received.
        setInterval(REPEAT_INTERVAL);
    }

    private class CallBack extends CallbackHandler{
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            // Any exception while reading fields or posting the event is printed and swallowed, so
            // one bad reply does not stop later runs.
            try {
                // org.json optInt gives 0 and optString gives an empty string when the key is
                // missing, so a partial reply still posts an event with those defaults.
                int orderCount = response.optInt("orderCount");
                String income = response.optString("income");
                EventUtil.sendEvent(new StatisticsDataEvent(orderCount, income));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String message) {
            // Only delegates to the base handler; no event is posted for an error reply.
            super.onError(code, message);

        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            // Failures are logged with the exception message and post no event.
            LogHelper.e("tag", "DriverStatisticsPollingTask onFailure: " + e.getMessage());
        }
    }
}
