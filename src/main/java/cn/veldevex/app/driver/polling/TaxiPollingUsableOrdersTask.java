/*
 * Polls for orders available near the driver's last stored location and passes them to the push
 * controller, split into real-time and appointment lists. onRun also tunes the repeat interval:
 * any unmet precondition (no driver, driver not working, empty coordinate string, or a coordinate
 * equal to zero) switches to the fast interval and skips the request, while passing all checks
 * restores the normal interval before calling the server. UsableOrdersCallBack sorts the parsed
 * orders by mode and forwards real-time orders only when no current order is stored.
 */
package cn.veldevex.app.driver.polling;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaxiPollingUsableOrdersTask extends RepeatTask {
    public static final String KEY = TaxiPollingUsableOrdersTask.class.getSimpleName();
    public static final int REPEAT_INTERVAL = 10000;

    /**
     * Used while preconditions are unmet, so the task checks again after 3000 rather than 10000.
     */
    public static final int REPEAT_INTERVAL_FAST = 3000;

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public TaxiPollingUsableOrdersTask(long delay, long interval, int times
            , ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        super(delay, interval, times, TaxiPollingUsableOrdersTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected void onRun() {
        Driver driver = dbHelper.getDriver();
        if (driver == null || !driver.isWork()) {
            // No working driver yet: retry sooner instead of sending a request.
            setInterval(REPEAT_INTERVAL_FAST);
            return;
        }
        String latitude = preferenceHelper.getLocationLatitude();
        String longitude = preferenceHelper.getLocationLongitude();
        // A location that has never been stored leaves these strings empty, so polling waits.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            setInterval(REPEAT_INTERVAL_FAST);
            return;
        }
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        // A zero coordinate counts as no position; for example latitude "31.2" with longitude "0"
        // still takes the fast path.
        if (lat == 0 || lng == 0) {
            setInterval(REPEAT_INTERVAL_FAST);
            return;
        }
        LogHelper.d("tag", "TaxiPollingUsableOrdersTask usableOrder run..");
        // Restored here before the request, so the interval does not depend on the callback
        // running.
        setInterval(REPEAT_INTERVAL);
        // The original strings are sent, not the parsed doubles.
        serverApi.taxiUsableOrders(preferenceHelper.getToken()
                , latitude, longitude, new UsableOrdersCallBack());
    }

    private class UsableOrdersCallBack extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject data) {
            super.onSuccess(data);
            LogHelper.d("tag", "TaxiPollingUsableOrdersTask usableOrder onSuccess: " + data.toString());
            LogHelper.eSuper(KEY, "=======data=======" + data);
            List<NewOrder> orders = ParseUtil.parseTaxiUsableOrders(data);
            List<NewOrder> quickOrder = new ArrayList<>(8);
            List<NewOrder> appointOrder = new ArrayList<>(8);
            // The real-time check comes first, so an order matching both predicates lands only in
            // quickOrder; orders matching neither are dropped.
            for (NewOrder order : orders) {
                if (OrderUtils.isTaxiRealTimeByOrdeMode(order)) {
                    quickOrder.add(order);
                } else if (OrderUtils.isTaxiAppointByOrdeMode(order)) {
                    appointOrder.add(order);
                }
            }
            // Appointment orders are forwarded even while the driver has a current order.
            if (appointOrder.size() > 0) {
                PushController.getController().handleTaxiAppointOrderPolling(appointOrder);
            }
            // Real-time orders are withheld while the database holds a current order, so a busy
            // driver is not offered new ones.
            if (quickOrder.size() > 0 && dbHelper.getCurrentOrder() == null) {
                PushController.getController().handleTaxiRealTimeOrderPolling(quickOrder);
            }
        }

        @Override
        public void onError(int errorCode, String error) {
            // Failures are only logged; the interval set by onRun stays in effect and the next run
            // polls again.
            super.onError(errorCode, error);
            LogHelper.e("tag", "TaxiPollingUsableOrdersTask usableOrder onError:  " + errorCode + " " + error);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag", "TaxiPollingUsableOrdersTask usableOrder onFailure:  " + t.getMessage());
        }
    }
}
