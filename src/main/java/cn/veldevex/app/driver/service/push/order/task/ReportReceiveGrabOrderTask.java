/*
 * Reports a received broadcast order to the server, identifying the driver by the phone number in
 * the driver record stored in the local database. When no driver record exists, nothing is sent.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.greendao.Driver;

public class ReportReceiveGrabOrderTask implements Runnable {
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;
    private long orderId;

    public ReportReceiveGrabOrderTask(ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper,
                                      long orderId) {
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // The driver record is read when the task runs, not when it is built, so it reflects the
        // database at send time.
        Driver driver = dbHelper.getDriver();
        if (driver != null) {
            // The order id goes out as a decimal string, e.g. 1024 becomes "1024", with an empty
            // string as the fourth argument.
            serverApi.clickOrderBroadcast(preferenceHelper.getToken(), driver.getPhone(), String.valueOf(orderId), "", new CallbackHandler());
        }
    }
}
