/*
 * Polls the server for one order's payment state and posts a ScanCodePayEvent once that order
 * leaves the state being waited on. onRun logs orderId and requests the order by id with the
 * stored token. QueryOrderCallback parses the reply, checks that its id equals orderId, and posts
 * the event unless the status is 60 with payment status 0. DELAY, REPEAT_INTERVAL and REPEAT_COUNT
 * are defaults for callers (20 s, 30 s, 3 runs).
 */
package cn.veldevex.app.driver.polling;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.ScanCodePayEvent;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.utills.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付状态的轮询任务
 */
public class ConfirmPayTask extends RepeatTask {
    public static final String KEY = ConfirmPayTask.class.getSimpleName();
    public static final int REPEAT_COUNT = 3;
    public static final int REPEAT_INTERVAL = 30 * 1000;
    public static final long DELAY = 20 * 1000;
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private long orderId;
    private Context context;

    public ConfirmPayTask(long delay, long interval, int repeatCount, ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper, long orderId, Context context) {
        super(delay, interval, repeatCount, ConfirmPayTask.class.getSimpleName());
        this.dbHelper = dbHelper;
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
        this.context = context;
    }

    /**
     * The body is empty and does not call super.run(), so the inherited run() logic is replaced
     * for this task; the polling request lives in onRun below.
     */
    @Override
    public void run() {

    }

    @Override
    protected void onRun() {
        LogHelper.d("tag", "ConfirmPayTask run.. "+orderId);
        serverApi.queryTaxiOrderById(preferenceHelper.getToken(), orderId, new QueryOrderCallback());
    }

    class QueryOrderCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            // Stays null when parsing throws, so the null check below makes such a response a
            // silent no-op.
            NewOrder scanNewOrder = null;
            try {
                scanNewOrder = ParseUtil.parseScanOrder(response);
            } catch (JSONException e) {
                LogHelper.e("tag", "parseScanOrder error: " + e.getMessage());
            }
            //订单不再处于待支付状态时发送通知
            if (scanNewOrder != null && scanNewOrder.getId() == orderId) {
                // Any pair other than status 60 with payment status 0 posts the event; for
                // example, status 60 with payment status 1 posts, and so does status 70 with
                // payment status 0.
                if (!(scanNewOrder.getStatus() == 60 && scanNewOrder.getPaymentStatus() == 0)) {
                    EventUtil.sendEvent(new ScanCodePayEvent(scanNewOrder));
                }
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
