/*
 * Fetches the number of appointed orders for the current driver and broadcasts it as a
 * QueryAppointedOrderCountEvent. run loads the driver from the database, picks the taxi or the
 * general count endpoint by driver type, and sends the driver's phone number with the stored
 * token. The callback posts the count when the response holds one.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.event.QueryAppointedOrderCountEvent;
import cn.veldevex.app.driver.greendao.Driver;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAppointedCountTask implements Runnable {
    private ServerApi serverApi;
    private PreferenceHelper preferenceHelper;
    private DBHelper dbHelper;

    public QueryAppointedCountTask(ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
        this.dbHelper = dbHelper;
    }

    public void run() {
        Driver driver = dbHelper.getDriver();
        // Without a stored driver there is no phone number to query, so the task ends with no
        // request and no event.
        if (dbHelper == null || driver == null) {
            return;
        }
        if (AndyUtils.isTaxiDriver()) {
            serverApi.getTaxiAppointedOrderCount(preferenceHelper.getToken(), driver.getPhone(), new QueryOrderCountCallback());
        } else {
            serverApi.getAppointedOrderCount(preferenceHelper.getToken(), driver.getPhone(), new QueryOrderCountCallback());
        }
    }

    private class QueryOrderCountCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject response) {
            LogHelper.d("tag", "QueryAppointedCountTask onSuccess: " + response.toString());
            // A response without a count key posts nothing, and no event tells listeners that the
            // query finished.
            if (response.has("count")) {
                try {
                    // getInt throws JSONException when the value can't be read as a number, for
                    // example "abc"; that case is logged and no event is sent.
                    final int count = response.getInt("count");
                    EventUtil.sendEvent(new QueryAppointedOrderCountEvent(count));
                } catch (JSONException e) {
                    LogHelper.e("QueryAppointedCountTask", e.getMessage());
                }
            }
        }

        /**
         * Server errors and network failures are only logged; no event is posted for them.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            LogHelper.e("tag", "QueryAppointedCountTask onError: " + errorMessage);
        }

        @Override
        public void onFailure(Throwable e) {
            LogHelper.e("tag", "QueryAppointedCountTask onFailure: " + e.getMessage());
        }
    }
}
