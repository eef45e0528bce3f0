/*
 * Tells the server the driver tapped accept on an order, using the stored token; the plain
 * CallbackHandler passed in adds no handling of the reply specific to this task.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;

public class ReportAcceptOrderTask implements Runnable {

    private ServerApi serverApi;
    private PreferenceHelper preferenceHelper;

    private long orderId;

    public ReportAcceptOrderTask(ServerApi serverApi,
                                 PreferenceHelper preferenceHelper, long orderId) {
        this.serverApi = serverApi;
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // orderId is sent as given, with no range check.
        serverApi.clickAccept(preferenceHelper.getToken(), orderId, new CallbackHandler());
    }
}
