/*
 * Asks the server for an income reminder and posts an IncomeRemindEvent when the reply carries
 * one. onRun chooses the DaiJia endpoint or the general endpoint from AndyUtils.isDaijiaDriver()
 * and sends the stored token; both endpoints share IncomeRemindCallback. Error codes and failures
 * are only logged. DELAY, REPEAT_INTERVAL and REPEAT_COUNT give callers defaults of 20 s, 30 s and
 * 3 runs.
 */
package cn.veldevex.app.driver.polling;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.IncomeRemindEvent;

import org.json.JSONObject;

/**
 * 封装收入提醒轮询请求
 */
public class IncomeRemindTask extends RepeatTask {

    public static final int REPEAT_COUNT = 3;
    public static final int REPEAT_INTERVAL = 30 * 1000;
    public static final String KEY = IncomeRemindTask.class.getSimpleName();
    public static final long DELAY = 20 * 1000;


    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private Context context;


    public IncomeRemindTask(long delay, long interval, int repeatCount, ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay, interval, repeatCount, IncomeRemindTask.class.getSimpleName());
        this.dbHelper = dbHelper;
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {
        LogHelper.d("tag", "IcomeRemind run.. ");
        // Checked on every run, so the endpoint follows the driver kind at the time of the run,
        // not at construction.
        if (AndyUtils.isDaijiaDriver()) {
            serverApi.daiJiaIncomeRemind(preferenceHelper.getToken(), new IncomeRemindCallback());
        } else {
            serverApi.incomeRemind(preferenceHelper.getToken(), new IncomeRemindCallback());
        }
    }

    class IncomeRemindCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            //返回结果可能不含msg、orderId字段，需先判断
            if (response.has("msg") && response.has("orderId")) {
                String msg = response.optString("msg");
                String orderId = response.optString("orderId");
                // Uses sendNormalEvent, unlike the sendEvent calls in the other polling tasks. The
                // order id is passed on as the string read from the reply.
                EventUtil.sendNormalEvent(new IncomeRemindEvent(orderId, msg));
            }
        }

        @Override
        public void onError(int code, String msg) {
            LogHelper.e("tag", msg);
        }

        @Override
        public void onFailure(Throwable arg0) {
            LogHelper.e("tag", arg0.getMessage());
        }
    }
}
