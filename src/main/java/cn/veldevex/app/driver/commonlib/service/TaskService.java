/*
 * Fetches driver configuration from the server each time the service is created and saves it
 * locally for the rest of the app to read. onCreate calls queryConfig, which needs both a saved
 * token and a stored driver, then picks one of three API calls by driver type and passes it a
 * callback. QueryConfigCallback reads up to four optional sections of the reply into the
 * preference helper, filling in a default for each missing field. InterCityQueryConfigCallback
 * reads only the intercity polling periods and writes them to the default MMKV instance. Errors
 * and failures are only logged by these callbacks.
 */
package cn.veldevex.app.driver.commonlib.service;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.event.CheckPhoneTimeEvent;
import cn.veldevex.app.driver.commonlib.model.DriverAdjustField;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ParseUtil;
import cn.veldevex.app.driver.greendao.Driver;

import com.tencent.mmkv.MMKV;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service whose only work is the one config request; it uses getApi, getPreferenceHelper and
 * getDbHelper from BaseService.
 */
public class TaskService extends BaseService {
    /**
     * Tag for the success, error and failure logs; the section parse errors in QueryConfigCallback
     * log under "tag" instead.
     */
    private static final String TAG = "config";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so whatever BaseService prepares in its onCreate is done
        // before the helpers are used.
        queryConfig();
    }

    /**
     * 从服务器配置拉取信息
     */
    private void queryConfig() {
        String jwt = getPreferenceHelper().getToken();
        Driver driver = getDbHelper().getDriver();
        // With no stored driver or an empty token, no request is sent and the settings saved
        // earlier stay as they are.
        if (driver != null && !TextUtils.isEmpty(jwt)) {
            // Type 999 uses the intercity endpoint and its own callback; type 5 uses queryDJConfig
            // but shares QueryConfigCallback with every other type.
            if (driver.getDriverType() == 999) {
                getApi().interCityQueryConfig(jwt, driver.getPhone(), new InterCityQueryConfigCallback());
            } else if (driver.getDriverType() == 5) {
                getApi().queryDJConfig(jwt, driver.getPhone(), new QueryConfigCallback());
            }
            else {
                getApi().queryConfig(jwt, driver.getPhone(), new QueryConfigCallback());
            }

        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; nothing else is released here.
        super.onDestroy();
    }

    /**
     * Handles replies for both queryConfig and queryDJConfig. Each section has its own try block,
     * so a bad section skips only the values after its failing line and later sections are still
     * applied.
     */
    private class QueryConfigCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject ret) {
            super.onSuccess(ret);
            // A null reply changes nothing.
            if (ret != null) {
                LogHelper.info(TAG, "queryConfig onSuccess: " + ret.toString());
                if (ret.has("positionUploadConfig")) {
                    try {
                        // getJSONObject throws if the key exists but is not an object; the catch
                        // below then skips all four upload settings.
                        JSONObject jsonObject = ret.getJSONObject("positionUploadConfig");
                        boolean allowBatchUpload = jsonObject.optBoolean("allowBatchUpload", false);
                        // Missing fields fall back to defaults, so a section of just
                        // {"allowBatchUpload":true} saves true, 10, 3 and 5.
                        int uploadInterval = jsonObject.optInt("uploadInterval", 10);
                        int fetchInterval = jsonObject.optInt("fetchInterval", 3);
                        int maxResendCount = jsonObject.optInt("maxResendCount", 5);
                        getPreferenceHelper().setAllowBatchUpload(allowBatchUpload);
                        getPreferenceHelper().setUploadInterval(uploadInterval);
                        getPreferenceHelper().setFetchInterval(fetchInterval);
                        getPreferenceHelper().setMaxResendCount(maxResendCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogHelper.e("tag",e.getMessage());
                    }
                }
                if (ret.has("commonConfig")) {
                    try {
                        JSONObject jsonObject = ret.getJSONObject("commonConfig");
                        int enableLog = jsonObject.optInt("enableLog", 0);
                        // The enable-log flag is saved before the device-time check, so it is kept
                        // even if a later line in this section throws.
                        getPreferenceHelper().putEnableLog(enableLog);
                        int checkDeviceTime = jsonObject.optInt("checkDeviceTime", 0);
                        // Only a value of exactly 1 sends CheckPhoneTimeEvent; 0, a missing field
                        // or any other number sends nothing.
                        if (checkDeviceTime == 1) {
                            EventUtil.sendEvent(new CheckPhoneTimeEvent());
                        }
                        // The defaults apply one by one: a section without these keys saves 10000,
                        // 3 and 10 for the three values.
                        long autoRefreshRouteInterval = jsonObject.optLong("autoRefreshRouteInterval", 10000);
                        long waitForGrabTime = jsonObject.optLong("waitForGrabTime", 3);
                        long grabOrderCountdown = jsonObject.optLong("grabOrderCountdown", 10);
                        getPreferenceHelper().setWaitForGrabTime(waitForGrabTime);
                        getPreferenceHelper().setGrabOrderCountdown(grabOrderCountdown);
                        getPreferenceHelper().putAutoRefreshRouteInterval(autoRefreshRouteInterval);
                        int driverPathSpacingLimit = jsonObject.optInt("driverPathSpacingLimit", 10);
                        getPreferenceHelper().putDriverPathSpacingLimit(driverPathSpacingLimit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogHelper.e("tag",e.getMessage());
                    }
                }
                if (ret.has("driverAdjustFieldList")) {
                    try {
                        // Each parsed entry is routed by its seq: 1 to the mileage settings, 2 to
                        // bridge fee, 3 to parking fee and 4 to cash. Any other seq is ignored. If
                        // two entries share a seq, the later one overwrites the earlier.
                        List<DriverAdjustField> adjustFieldList = ParseUtil.parseDriverAdjustField(ret.getJSONArray("driverAdjustFieldList"));
                        for (int j = 0; j < adjustFieldList.size(); j++) {

                            // For each matched entry the name, upper limit, lower limit, order
                            // type list and show status are saved together as one group.
                            if (adjustFieldList.get(j).getSeq() == 1) {
                                getPreferenceHelper().setMileName(adjustFieldList.get(j).getName());
                                getPreferenceHelper().setAddMileLimit(adjustFieldList.get(j).getUpperLimit());
                                getPreferenceHelper().setMinusMileLimit(adjustFieldList.get(j).getLowerLimit());
                                getPreferenceHelper().setMileOrderType(adjustFieldList.get(j).getOrderTypeList());
                                getPreferenceHelper().setMileShowStatus(adjustFieldList.get(j).getStatus());
                            } else if (adjustFieldList.get(j).getSeq() == 2) {
                                getPreferenceHelper().setBridgeFeeName(adjustFieldList.get(j).getName());
                                getPreferenceHelper().setAddBridgeFeeLimit(adjustFieldList.get(j).getUpperLimit());
                                getPreferenceHelper().setMinusBridgeFeeLimit(adjustFieldList.get(j).getLowerLimit());
                                getPreferenceHelper().setBridgeFeeOrderType(adjustFieldList.get(j).getOrderTypeList());
                                getPreferenceHelper().setBridgeShowStatus(adjustFieldList.get(j).getStatus());
                            } else if (adjustFieldList.get(j).getSeq() == 3) {
                                getPreferenceHelper().setParkingFeeName(adjustFieldList.get(j).getName());
                                getPreferenceHelper().setAddParkingFeeLimit(adjustFieldList.get(j).getUpperLimit());
                                getPreferenceHelper().setMinusParkingFeeLimit(adjustFieldList.get(j).getLowerLimit());
                                getPreferenceHelper().setParkingFeeOrderType(adjustFieldList.get(j).getOrderTypeList());
                                getPreferenceHelper().setParkingShowStatus(adjustFieldList.get(j).getStatus());
                            } else if (adjustFieldList.get(j).getSeq() == 4) {
                                getPreferenceHelper().setCashName(adjustFieldList.get(j).getName());
                                getPreferenceHelper().setCashUpLimit(adjustFieldList.get(j).getUpperLimit());
                                getPreferenceHelper().setCashLowLimit(adjustFieldList.get(j).getLowerLimit());
                                getPreferenceHelper().setCashOrderType(adjustFieldList.get(j).getOrderTypeList());
                                getPreferenceHelper().setCashShowStatus(adjustFieldList.get(j).getStatus());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogHelper.e("tag", e.getMessage());
                    }
                }
                // Both flags default to 0 when missing; enableBoard is saved through
                // setEnableBroad.
                if (ret.has("orderBroadcastConfig")) {
                    try {
                        JSONObject jsonObject = ret.getJSONObject("orderBroadcastConfig");
                        int enableBoard = jsonObject.optInt("enableBoard", 0);
                        int enableDriver = jsonObject.optInt("enableDriver", 0);
                        getPreferenceHelper().setEnableBroad(enableBoard);
                        getPreferenceHelper().setEnableDriver(enableDriver);
                    } catch (JSONException e) {
                        // Unlike the other sections, a parse error here is only printed and not
                        // sent to LogHelper.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);
            LogHelper.e(TAG, "queryConfig onError: " + error);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            LogHelper.e(TAG, "queryConfig onFailure: " + t.getMessage());
        }
    }

    /**
     * Used only for driver type 999. Reads nothing but commonConfig and ignores every other
     * section of the reply.
     */
    private class InterCityQueryConfigCallback extends CallbackHandler {
        @Override
        public void onSuccess(JSONObject ret) {
            super.onSuccess(ret);
            if (ret != null) {
                if (ret.has("commonConfig")) {
                    try {
                        JSONObject jsonObject = ret.getJSONObject("commonConfig");
                        // Values go to the default MMKV instance rather than the preference
                        // helper, so readers must look them up there by these keys.
                        MMKV mmkv = MMKV.defaultMMKV();
                        // For example, a missing intercitySchedulePollingPeriod gives 300, saved
                        // as 300000. The int product overflows for inputs above 2147483.
                        int job_rate = jsonObject.optInt("intercitySchedulePollingPeriod", 300);
                        int speech_rate = jsonObject.optInt("intercitySpeechPollingPeriod", 300);
                        int inter_report = jsonObject.optInt("intercityReportLocPeriod", 10);
                        // polling periods come in seconds and are stored in milliseconds
                        mmkv.putInt("KEY_INTERCITY_JOB", job_rate*1000);
                        mmkv.putInt("KEY_INTERCITY_ORDER", speech_rate*1000);
                        // The report period is saved as received, without the factor of 1000, so
                        // the default 10 is saved as 10.
                        mmkv.putInt("KEY_INTERCITY_REPORT_LOC_PERIOD", inter_report);

                    } catch (Exception e) {
                        Log.e("devtag", "InterCityQueryConfigCallback : onSuccess==>" + e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);
            LogHelper.e(TAG, "queryConfig onError: " + error);
        }

        @Override
        public void onFailure(Throwable t) {
            // If the throwable has no message, the log line ends in "null".
            super.onFailure(t);
            LogHelper.e(TAG, "queryConfig onFailure: " + t.getMessage());
        }
    }
}
