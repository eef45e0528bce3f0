package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;
import android.os.Build;

import cn.veldevex.app.driver.commonlib.location.LocationUtils;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.greendao.CommonLog;
import cn.veldevex.app.driver.greendao.Driver;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 日志上报：
 * uploadLog / saveLog 记录定位服务和应用的运行日志（type 为日志类型），只在服务器配置打开日志（enableLog 为 1）时记录，
 * uploadLog 立即上传，上传不成功时存入数据库；saveLog 只存入数据库，由 UploadDBLogTask 之后上传。
 * addDriverLog 上报司机行为日志（type 为行为类型），带设备和位置信息。
 */
public class UpLoadLogUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static void uploadLog(Context context, final DBHelper dbHelper, PreferenceHelper preferenceHelper,
                                 ServerApi serverApi, int type) {
        if (dbHelper == null || preferenceHelper == null || serverApi == null || preferenceHelper.getEnableLog() != 1) {
            return;
        }
        final CommonLog commonLog = createLog(context, dbHelper, preferenceHelper, type);
        serverApi.uploadLog(commonLog.getUploadTime(), commonLog.getDriverPhone(), commonLog.getDriverCity(),
                commonLog.getDeviceModel(), commonLog.getSystemVersion(), commonLog.getAppVersion(),
                commonLog.getUploadMethod(), commonLog.getUploadParam(), commonLog.toJsonString(),
                new CallbackHandler() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        dbHelper.insertCommonLog(commonLog);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        dbHelper.insertCommonLog(commonLog);
                    }
                });
    }

    public static void saveLog(Context context, DBHelper dbHelper, PreferenceHelper preferenceHelper, int type) {
        if (dbHelper == null || preferenceHelper == null || preferenceHelper.getEnableLog() != 1) {
            return;
        }
        dbHelper.insertCommonLog(createLog(context, dbHelper, preferenceHelper, type));
    }

    public static void addDriverLog(int type, Context context, DBHelper dbHelper, PreferenceHelper preferenceHelper,
                                    ServerApi serverApi) {
        addDriverLogWithOrderId(type, "", context, dbHelper, preferenceHelper, serverApi);
    }

    public static void addDriverLogWithOrderId(int type, String orderId, Context context, DBHelper dbHelper,
                                               PreferenceHelper preferenceHelper, ServerApi serverApi) {
        if (context == null || dbHelper == null || preferenceHelper == null || serverApi == null) {
            return;
        }
        double lat = 0;
        double lng = 0;
        try {
            lat = Double.parseDouble(preferenceHelper.getLocationLatitude());
            lng = Double.parseDouble(preferenceHelper.getLocationLongitude());
        } catch (NumberFormatException e) {
            // 还没有定位
        }
        serverApi.addDriverLog(orderId, type, getDriverPhone(dbHelper), "android", Build.VERSION.RELEASE,
                AndyUtils.getDeviceToken(context), AndyUtils.getVersion(context), preferenceHelper.getLocationAddress(),
                lat, lng, "", Build.MODEL, isSimulator(), new HashMap<String, Object>(), "", "", "", "",
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        LogHelper.d("UpLoadLogUtils", "addDriverLog success");
                    }
                });
    }

    private static CommonLog createLog(Context context, DBHelper dbHelper, PreferenceHelper preferenceHelper, int type) {
        CommonLog commonLog = new CommonLog();
        commonLog.setUploadTime(LocationUtils.formatTimeMillis(System.currentTimeMillis(), TIME_PATTERN));
        commonLog.setDriverPhone(getDriverPhone(dbHelper));
        commonLog.setDriverCity(preferenceHelper.getLocationCity());
        commonLog.setDeviceModel(Build.MODEL);
        commonLog.setSystemVersion(Build.VERSION.RELEASE);
        commonLog.setAppVersion(AndyUtils.getVersion(context));
        commonLog.setUploadMethod(context.getClass().getSimpleName());
        commonLog.setUploadParam(String.valueOf(type));
        return commonLog;
    }

    private static String getDriverPhone(DBHelper dbHelper) {
        Driver driver = dbHelper.getDriver();
        return (driver == null || driver.getPhone() == null) ? "" : driver.getPhone();
    }

    private static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }
}
