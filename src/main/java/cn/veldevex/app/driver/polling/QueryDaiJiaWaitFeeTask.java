/*
 * Repeatedly queries the waiting fee for the single order id given at construction. Each
 * response's timeFee and walkerArrivedTime are published in a DaiJiaWaitFeeResultEvent. The
 * constructor's delay, period and interval go straight to RepeatTask.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.DaiJiaWaitFeeResultEvent;

import org.json.JSONObject;

public class QueryDaiJiaWaitFeeTask extends RepeatTask {
    public static final int REPEAT_INTERVAL = 1000 * 30;
    public static final String KEY = QueryDaiJiaWaitFeeTask.class.getSimpleName();

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private long orderId;

    public QueryDaiJiaWaitFeeTask(long delay, long period, int interval, long orderId,
                                  ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay, period, interval, QueryDaiJiaWaitFeeTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
    }

    @Override
    protected void onRun() {
        // Every run sends the request. Unlike the other polling tasks, it does not check the
        // driver or the current order first.
        serverApi.queryDiaJiaWaitFee(preferenceHelper.getToken(), orderId, new QueryDaiJiaWaitFeeCallback());
    }

    class  QueryDaiJiaWaitFeeCallback extends CallbackHandler{
        @Override
        public void onSuccess(JSONObject jsonObject) {
            super.onSuccess(jsonObject);
            // Missing fields do not throw. optString gives an empty string and optLong gives 0,
            // which is then boxed to a Long.
            String timeFee = jsonObject.optString("timeFee");
            Long walkerArrivedTime = jsonObject.optLong("walkerArrivedTime");
            EventUtil.sendEvent(new DaiJiaWaitFeeResultEvent(timeFee, walkerArrivedTime));
        }

        @Override
        public void onError(int errCode, String err) {
            super.onError(errCode, err);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
        }
    }
}
