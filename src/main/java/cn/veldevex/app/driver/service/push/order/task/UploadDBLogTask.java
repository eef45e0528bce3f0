/*
 * Uploads every log row stored in the local database, one request per row, and deletes a row only
 * after the server reports success. Whether the current driver is a daijia driver decides which
 * endpoint is used; both send the same log fields plus the row's JSON form. Rows whose upload
 * errors or fails stay in the database, so the next run of this task sends them again.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.CommonLog;

import java.util.List;

import org.json.JSONObject;

public class UploadDBLogTask implements Runnable {

    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public UploadDBLogTask(DBHelper dbHelper, PreferenceHelper preferenceHelper,
                           ServerApi serverApi) {
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
        this.serverApi = serverApi;
    }

    @Override
    public void run() {
        // Any missing dependency makes the run do nothing instead of throwing.
        if(dbHelper != null && preferenceHelper != null && serverApi != null){
            List<CommonLog> commonLogs = dbHelper.queryAllCommonLog();
            // A null or empty query result sends nothing.
            if(commonLogs != null && commonLogs.size() > 0){
                for(CommonLog commonLog : commonLogs){
                    LogHelper.d("commonLog", "UploadDBLogTask: " + commonLog.toJsonString());
                    // The driver type is checked for each row; the daijia endpoint also takes ten
                    // trailing arguments, all sent as empty strings.
                    if (AndyUtils.isDaijiaDriver()) {
                        serverApi.uploadDaiJiaLog(commonLog.getUploadTime(), commonLog.getDriverPhone(), commonLog.getDriverCity()
                                , commonLog.getDeviceModel(), commonLog.getSystemVersion()
                                , commonLog.getAppVersion(), commonLog.getUploadMethod()
                                , commonLog.getUploadParam(), commonLog.toJsonString(), "", "", "", "", ""
                                , "", "", "", "", new UploadLogCallback(commonLog));
                    }else {
                        serverApi.uploadLog(commonLog.getUploadTime(), commonLog.getDriverPhone(), commonLog.getDriverCity()
                                , commonLog.getDeviceModel(), commonLog.getSystemVersion()
                                , commonLog.getAppVersion(), commonLog.getUploadMethod()
                                , commonLog.getUploadParam(), commonLog.toJsonString(), new UploadLogCallback(commonLog));
                    }
                }
            }
        }
    }

    /**
     * Each callback keeps the row it was built for, so every reply deletes only its own row,
     * whatever order the replies arrive in.
     */
    private class UploadLogCallback extends CallbackHandler {
        private CommonLog commonLog;

        private UploadLogCallback(CommonLog commonLog) {
            this.commonLog = commonLog;
        }

        @Override
        public void onSuccess(JSONObject data) {
            // The base handler runs first, then the row is removed; without this delete, the row
            // would be uploaded again on the next run.
            super.onSuccess(data);
            dbHelper.deleteCommonLogById(commonLog);
        }

        @Override
        public void onError(int code, String error) {
            // The row is kept on error, which lets a later run retry it.
            super.onError(code, error);
            LogHelper.e("commonLog", "uploadLog onError: " + error + ", code: " + code);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // A transport failure also keeps the row for the next run.
            super.onFailure(throwable);
            LogHelper.e("commonLog", "uploadLog onError: " + throwable.getMessage());
        }
    }
}
