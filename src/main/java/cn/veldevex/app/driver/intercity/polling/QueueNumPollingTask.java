/*
 * Repeating task that asks the server for the driver's current queue number and station, then
 * posts them as a QueueNumDataEvent. Each run uses the stored token and the driver id from the
 * database, then sets the interval to REPEAT_INTERVAL. Error replies post nothing and failures are
 * only logged.
 */
package cn.veldevex.app.driver.intercity.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.intercity.event.QueueNumDataEvent;

import org.json.JSONObject;

/**
 *    当前排队状态
 * */

public class QueueNumPollingTask extends RepeatTask {
    /**
     * 50 * 1000 = 50000 ms, applied through setInterval on each run.
     */
    public static final int REPEAT_INTERVAL = 50 * 1000; //50s
    public static final String KEY = QueueNumPollingTask.class.getSimpleName();
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public QueueNumPollingTask(final int delay, final int period, final int retryTimes,
                               ServerApi serverApi, DBHelper dbHelper,
                               PreferenceHelper preferenceHelper) {
        super(delay, period, retryTimes, QueueNumPollingTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {
        // Expects a driver to be stored in the database, as its id is read directly with no check
        // before the request.
        serverApi.queryQueueNo(preferenceHelper.getToken(), dbHelper.getDriver().getId(), new CallBack());
        // Reached only after the request call returns, and sets the interval for every run after
        // this one.
        setInterval(REPEAT_INTERVAL);
    }

    private class CallBack extends CallbackHandler{
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            // Any exception while reading fields or posting the event is printed and swallowed.
            try {
                // Missing keys give 0 and an empty string with org.json's opt methods, and the
                // event is still posted with those values.
                int queueNo = response.optInt("queueNo");
                String stationName = response.optString("stationName");
                EventUtil.sendEvent(new QueueNumDataEvent(queueNo, stationName));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String message) {
            // Only delegates to the base handler; no queue event is sent for an error reply.
            super.onError(code, message);

        }

        @Override
        public void onFailure(Throwable e) {
            super.onFailure(e);
            // Logs the failure message; no event is posted.
            LogHelper.e("tag", "QueueNumPollingTask onFailure: " + e.getMessage());
        }
    }
}
