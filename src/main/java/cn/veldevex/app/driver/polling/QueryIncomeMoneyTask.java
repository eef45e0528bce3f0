/*
 * Fetches the stored driver's income statistics from the server and broadcasts them as a
 * DriverStatisticsEvent. run reads the driver from the database and picks one of two endpoints by
 * driver type. It passes a callback that parses the JSON reply into a DriverStatisticsInfo and
 * posts it. Nothing is kept between runs, and nothing happens when no driver is stored.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.event.DriverStatisticsEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.model.DriverStatisticsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 查询司机收入统计
 */
public class QueryIncomeMoneyTask  implements Runnable {
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public QueryIncomeMoneyTask(ServerApi serverApi, DBHelper dbHelper, PreferenceHelper preferenceHelper) {
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    public void run() {
        // Without a stored driver there is no phone number to query with, so the run ends without
        // a request or an event.
        Driver driver = dbHelper.getDriver();
        if(driver != null){

            // Both branches send the same token, phone and callback type and differ only in
            // endpoint, so either reply must carry the same seven fields for parsing to succeed.
            if (AndyUtils.isDaijiaDriver()) {  //代驾司机
                // 代驾流水
                serverApi.queryDaiJiaIncomeMoney(preferenceHelper.getToken(),driver.getPhone(),new QueryIncomeMoneyCallback());

            } else {
                //出租车流水
                serverApi.queryIncomeMoney(preferenceHelper.getToken(),driver.getPhone(),new QueryIncomeMoneyCallback());
            }
        }
    }

    /**
     * Only a successful, fully parsed reply produces an event; the error and failure paths just
     * log, so listeners hear nothing when the request fails.
     */
    private class QueryIncomeMoneyCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject data) {
            super.onSuccess(data);
            // Every field uses a throwing getter, so one missing or non-numeric key aborts the
            // whole parse and no partial statistics are posted.
            try {
                int accept = data.getInt("accept");
                int decline = data.getInt("decline");
                double ratio = data.getDouble("ratio");
                double income =  data.getDouble("income");
                double rating =  data.getDouble("rating");
                double resRatio =  data.getDouble("resRatio");
                long responseTime =  data.getLong("responseTime");

                DriverStatisticsInfo driverStatisticsInfo = new DriverStatisticsInfo();
                driverStatisticsInfo.setAccept(accept);
                driverStatisticsInfo.setDecline(decline);
                driverStatisticsInfo.setRatio(ratio);
                driverStatisticsInfo.setIncome(income);
                // The setter takes a float, so the double rating is narrowed here.
                driverStatisticsInfo.setRating((float) rating);
                driverStatisticsInfo.setResRatio(resRatio);
                driverStatisticsInfo.setResponseTime(responseTime);

                // 发送事件
                EventUtil.sendEvent(new DriverStatisticsEvent(driverStatisticsInfo));

            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.e("tag","queryIncomeMoney parseData error: "+e.getMessage());
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            LogHelper.e("tag","queryIncomeMoney onError: "+errorMessage);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e("tag","queryIncomeMoney onFailure: "+t.getMessage());
        }
    }
}
