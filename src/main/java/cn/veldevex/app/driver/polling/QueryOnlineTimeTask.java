/*
 * Polls the server for the driver's online minutes and peak minutes today and posts them as a
 * DriverOnlineTimeEvent. The polling interval lives in preferences. Each run copies it into the
 * task, and each successful reply may overwrite it with the server's value in milliseconds. The
 * repeat count is reset on every run from the driver's work flag, so the task keeps going while on
 * work and winds down once off.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.DriverOnlineTimeEvent;
import cn.veldevex.app.driver.greendao.Driver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 在线时间查询
 */
public class QueryOnlineTimeTask extends RepeatTask {

    /**
     * Passed to RepeatTask as this task's key.
     */
    public static final String KEY = QueryOnlineTimeTask.class.getSimpleName();

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public QueryOnlineTimeTask(long delay, long interval, int repeatCount, ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay,interval,repeatCount,KEY);
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {
        // The interval is read at the start of a run, so a new value saved by a reply takes effect
        // only on the following run.
        int queryOnlineTimeInterval = preferenceHelper.getQueryOnlineTimeInterval();
        if(getInterval() != queryOnlineTimeInterval) {
            setInterval(queryOnlineTimeInterval);
        }
        final Driver driver = dbHelper.getDriver();
        if(driver != null){
            // Reassigned every run: a driver who stops work switches the task from unlimited (-1)
            // to a single remaining run at the next tick.
            if(driver.isWork()){
                setRepeatCount(-1);   //司机已上班任务一直在轮询查询在线时长
            }else{
                setRepeatCount(1);   //司机已下班只查询一次
            }
            LogHelper.d("tag", "QueryOnlineTimeTask is running... "+driver.getPhone());
            // 查询在线时长
            serverApi.queryOnlineTime(preferenceHelper.getToken(),driver.getPhone(),new QueryOnlineTimeCallback());

        }

    }

    private class QueryOnlineTimeCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject data) {
            super.onSuccess(data);
            try {
                int todayMinutes = data.getInt("todayMinutes");   // 本日上班时长
                int todayPeakMinutes = data.getInt("todayPeakMinutes");   // 本日高峰时长
                // The server gives seconds; it is saved as milliseconds, e.g. 30 becomes 30000.
                int interval = data.getInt("interval");    // 查询间隔，单位 秒

                //本地持久化轮询时间
                if(interval > 0) {
                    preferenceHelper.setQueryOnlineTimeInterval(interval * 1000);
                }

                // 发送事件
                EventUtil.sendNormalEvent(new DriverOnlineTimeEvent(todayMinutes, todayPeakMinutes, interval));

            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.e("tag","queryOnlineTime parseData error: "+e.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            LogHelper.e("tag","queryOnlineTime onError: "+errorMessage);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag","queryOnlineTime onFailure: "+t.getMessage());
        }
    }
}
