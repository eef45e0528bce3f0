/*
 * Polls for available orders near the driver's stored location. onRun needs a working driver and
 * stored coordinates that are non-empty and non-zero. Otherwise it sets the fast interval, 3000,
 * to retry soon. With a usable location it sets the slow interval, always requests appointed
 * orders, and requests grabbable orders only while the driver has no current order. Each request
 * gets a callback tagged APPOINT_ORDER or GRAB_ORDER. The callback parses both kinds with
 * parseAppointedOrders and passes the list to a different PushController handler for each kind.
 */
package cn.veldevex.app.driver.polling;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

import java.util.List;

import org.json.JSONObject;

public class PollingUsableOrderTask extends RepeatTask {

    public static final int REPEAT_INTERVAL = 1000 * 30;
    public static final int REPEAT_INTERVAL_FAST = 1000 * 3;
    public static final String KEY = PollingUsableOrderTask.class.getSimpleName();
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    /**
     * These tags tell the shared callback class which request a response belongs to.
     */
    private final int APPOINT_ORDER = 1;
    private final int GRAB_ORDER = 2;

    public PollingUsableOrderTask(int period, int repeatInterval, int repeatIntervalFast,
                                  ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(period, repeatInterval, repeatIntervalFast, PollingUsableOrderTask.class.getSimpleName());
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
                // parseDouble throws for a stored value that is not numeric, and nothing in onRun
                // catches that.
                double lat = Double.parseDouble(latitude);
                double lng = Double.parseDouble(longitude);
                // A coordinate of exactly 0 is treated as having no location yet, so no request is
                // sent and the fast interval is set.
                if (lat == 0 || lng == 0) {
                    setInterval(REPEAT_INTERVAL_FAST);
                    return;
                }
                setInterval(REPEAT_INTERVAL);
                LogHelper.d("tag", "PollingUsableOrderTask AppointOrder run..");
                serverApi.appointedOrder(preferenceHelper.getToken(), latitude, longitude, new PollingUsableOrderCallBack(APPOINT_ORDER));

                // Grabbable orders are requested only while no order is in progress.
                if (dbHelper.getCurrentOrder() == null) {
                    LogHelper.d("tag", "PollingUsableOrderTask GrabOrder run..");
                    serverApi.pollingUseableOrder(preferenceHelper.getToken(), latitude, longitude, new PollingUsableOrderCallBack(GRAB_ORDER));
                }
            } else {
                setInterval(REPEAT_INTERVAL_FAST);
            }

        } else {
            setInterval(REPEAT_INTERVAL_FAST);
        }
    }

    private class PollingUsableOrderCallBack extends CallbackHandler {

        private int type;

        private PollingUsableOrderCallBack(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            super.onSuccess(jsonObject);
            switch (type) {
                case APPOINT_ORDER:
                    LogHelper.d("tag", "PollingUsableOrderTask AppointOrder onSuccess: " + jsonObject.toString());
                    List<NewOrder> orders1 = ParseUtil.parseAppointedOrders(jsonObject);
                    PushController.getController().handleAppointOrderPolling(orders1);
                    break;
                case GRAB_ORDER:
                    // The current order is checked again because one may have been set while the
                    // request was in flight. In that case the grab results are ignored.
                    if (dbHelper.getCurrentOrder() == null) {
                        LogHelper.d("tag", "PollingUsableOrderTask GrabOrder onSuccess: " + jsonObject.toString());
                        List<NewOrder> orders2 = ParseUtil.parseAppointedOrders(jsonObject);
                        PushController.getController().handleGrabRealTimeOrderPolling(orders2);
                    }
                    break;
            }
        }

        @Override
        public void onError(int errCode, String err) {
            super.onError(errCode, err);
            LogHelper.e("tag", "PollingUsableOrderTask onError: , " + errCode + ", " + err);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "PollingUsableOrderTask onFailure: " + t.getMessage());
        }
    }

}
