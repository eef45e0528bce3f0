/*
 * Keeps login state, settings, cached location fixes, fee limits and timing parameters in two
 * SharedPreferences files, and reads each back with a fixed or caller-given default.
 * "user_sharedPref" holds per-user data and is emptied by clear(). "app_sharedPref" holds
 * device-wide settings and is emptied only by clearAll(). The constructor opens both files and
 * deletes an older sharedPref.xml. Most setters write one key with apply(); putAMapLocation and
 * putBDLocation batch many keys in one editor, and clearBDLocationData removes the Baidu batch
 * unless it was stored in the last 30 seconds.
 */
package cn.veldevex.app.driver.commonlib.repo;

import android.content.Context;
import android.content.SharedPreferences;

import cn.veldevex.app.driver.commonlib.location.LocationUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 建议使用SharedPreferences的地方使用这个类
 *
 */
public class PreferenceHelper {
    /**
     * Each constant's value is the exact key stored on disk, so changing a value makes values
     * already saved under the old key unreadable.
     */
    private final String IS_LOGIN = "is_login";
    private final String TOKEN = "token";

    private final String SPEECH_OPEN = "speech_open";

    private final String BD_LOC_LATITUDE = "bd_loc_latitude";
    private final String BD_LOC_LONGITUDE = "bd_loc_longitude";
    private final String BD_LOC_ADDRESS = "bd_loc_address";
    private final String BD_LOC_TYPE = "bd_loc_type";
    private final String BD_LOC_TYPE_DESC = "bd_loc_type_desc";
    private final String BD_LOC_DESCRIBE = "bd_loc_describe";
    private final String BD_LOC_DIRECTION = "bd_loc_direction";
    private final String BD_LOC_TIME = "bd_loc_time";
    private final String BD_LOC_TIME_STRING = "bd_loc_time_string";
    private final String BD_LOC_CALL_BACK_TIME = "bd_loc_call_back_time";
    private final String BD_LOC_SPEED = "bd_loc_speed";
    private final String BD_LOC_PROVINCE = "bd_loc_province";
    private final String BD_LOC_CITY = "bd_loc_city";
    private final String BD_LOC_DISTRICT = "bd_loc_district";
    private final String BD_LOC_ALTITUDE = "bd_loc_altitude";
    private final String BD_LOC_ACCURACY_STATUS = "bd_loc_accuracy";
    private final String BD_CUID = "bd_cuid";
    private final String BD_ADCODE = "bd_adcode";    // 定位的区域代码

    private final String DOWNLOAD_ID = "download_id";
    private final String SHOW_GUIDE = "show_guide";
    private final String ROUTE_PLAN = "route_plan_preference";

    private final String DEBUG_TOGGLE = "debug_toggle";

    private final String IS_HAS_NETWORK = "is_has_network";

    private final String CHUCK_OPEN = "chuck_open";
    private final String SHOW_CHECK_POS = "show_check_pos";
    private final String APP_TYPE = "app_type";
    private final String PREFS_VERSION = "prefs_version";

    private final String AMAP_LOC_LATITUDE = "amap_loc_latitude";
    private final String AMAP_LOC_LONGITUDE = "amap_loc_longitude";
    private final String AMAP_LOC_TIME = "amap_loc_time";
    /**
     * The stored key is this string exactly, doubled underscore included; getAMapLocCallBackTime
     * and putAMapLocation both use it.
     */
    private final String AMAP_LOC__CALL_BACK_TIME = "amap_loc__call_back_time";
    private final String AMAP_LOC_SPEED = "amap_loc_speed";
    private final String AMAP_LOC_DIRECTION = "amap_loc_direction";
    private final String AMAP_LOC_TYPE = "amap_loc_type";
    private final String AMAP_LOC_ALTITUDE = "amap_loc_altitude";
    private final String AMAP_LOC_ACCURACY = "amap_loc_accuracy";    // Accuracy
    private final String APP_STATUS = "app_status";    // 用于设置司机的工作状态
    private final String PHONE_STATE = "phone_state";    // 通话状态
    private final String ENABLE_LOG = "enable_log";    // 是否写入日志文件
    private final String SET_POS_ERROR_FIRST_TIME = "set_pos_error_first_time";    //    第一次位置上传失败时间
    private final String SET_POS_ERROR_COUNT = "set_pos_error_count";    // 在某个时间到时间后第一次失败次数
    private final String APP_HAS_PATCH = "app_has_patch";    // 安装盘中是否自带patch
    //    -----------------------补时具体信息---------------------------------
    //    里程
    private final String MILE_NAME = "mile_name";    // 费用名称
    private final String ADD_MILE_LIMIT = "add_mile_limit";    // 增价上限
    private final String MINUS_MILE_LIMIT = "minus_mile_limit";    // 减价上限
    private final String MILE_ORDER_TYPE = "mile_order_type";    // 补时订单类型
    private final String MILE_STATUS = "mile_status";    // 补时里程显示状态

    //    过路费
    private final String BRIDGE_FEE_NAME = "bridge_fee_name";    // 费用名称
    private final String ADD_BRIDGE_FEE_LIMIT = "add_bridge_fee_limit";    // 增价上限
    private final String MINUS_BRIDGE_FEE_LIMIT = "minus_bridge_fee_limit";    // 减价上限
    private final String BRIDGE_FEE_ORDER_TYPE = "bridge_fee_order_type";    // 补时订单类型
    private final String BRIDGE_STATUS = "bridge_status";    // 过路费显示状态


    //    停车费
    private final String PARKING_FEE_NAME = "parking_fee_name";    // 费用名称
    private final String ADD_PARKING_FEE_LIMIT = "add_parking_fee_limit";    // 增价上限
    private final String MINUS_PARKING_FEE_LIMIT = "minus_parking_fee_limit";    // 减价上限
    private final String PARKING_FEE_ORDER_TYPE = "parking_fee_order_type";    // 补时订单类型
    private final String PARKING_STATUS = "parking_status";    // 停车费显示状态


    //    现金支付
    private final String CASH_NAME = "cash_name";    // 费用名称
    private final String CASH_UP_LIMIT = "cash_up_limit";    // 上限
    private final String CASH_LOW_LIMIT = "cash_low_limit";    // 下限
    private final String CASH_ORDER_TYPE = "cash_order_type";    // 补时订单类型
    private final String CASH_SHOW_STATUS = "cash_show_status";    // 现金支付显示状态
    private final String CHECK_LOGIN_CANCEL_COUNT = "check_login_cancel_count";    //判断登录的时倒计时按钮点击次数


    // 补时具体信息--------------------------------------------------------------------------------------
    private final String ENABLE_BATCH_SET_POS = "enable_batch_set_pos";    // 是否启用批量上传位置信息
    private final String ALLOW_BATCH_UPLOAD = "allow_batch_upload";    // 是否允许批量上传
    private final String UPLOAD_INTERVAL = "upload_interval";    // 批量上传位置信息时间间隔
    private final String FETCH_INTERVAL = "fetch_interval";    // 获取位置信息时间间隔
    private final String MAX_RESEND_COUNT = "max_resend_count";    // 最大位置信息重试次数
    private final String FIRST_SHOW_NEW_ORDER_DIALOG = "first_show_new_order_dialog";// 控制是否展示新的弹框
    private final String WAIT_FOR_GRAB_TIME = "wait_for_grab_time";// 等待抢单
    private final String GRAB_ORDER_COUNTDOWN = "grab_order_countdown";// 抢单倒计时
    private final String FIRST_LINE_POINTS = "first_line_points";// 第一条线路点
    private final String AUTO_REFRESH_ROUTE_INTERVAL = "auto_refresh_route_interval";// 自动刷新路线间隔
    private final String QUERY_ONLINE_TIME_INTERVAL = "query_online_time_interval";// 请求在线时长间隔
    private final String FACE_SIGN_IN_ALARM = "face_sign_in_alarm";    // 人脸识别签到闹铃
    private final String FACE_SIGN_IN_ALARM_AFTER_TIME = "face_sign_in_alarm_after_time";    // 人脸识别签到时间
    private final String DRIVER_PATH_SPACING_LIMIT = "driver_path_spacing_limit";    // 定位间隔限制

    private final String RISK_LOGIN_TYPE = "risk_login_type";        //risk风控登录类型
    private final String RISK_FACE_STATUS = "risk_face_status";        //risk风控 相关
    private final String RISK_FACE_COLLECT_LIVENESS = "risk_face_collect_liveness";
    private final String RISK_FACE_LOGIN_LIVENESS = "risk_face_login_liveness";
    private final String RISK_FACE_SIGNIN_LIVENESS = "risk_face_signin_liveness";
    private final String RISK_SIGNIN = "risk_signin";
    private final String RISK_OUTCAR = "risk_outcar";
    private final String RISK_EXCLUSION_APPNAME = "risk_exclusionAppName";        // 风控排除应用程序
    private final String INTERCITY_QUEUE_STATUS = "intercity_queue_status";    // 城际跨区域排队乘车


    /**
     * Per-user file holding the token, login flag, location caches, fee settings and risk flags;
     * both clear() and clearAll() empty it.
     */
    private SharedPreferences mUserPrefs;
    /**
     * Device-wide file for the guide flag, app type, prefs version, network flag and privacy
     * consent; only clearAll() empties it.
     */
    private SharedPreferences mAppPrefs;

    /**
     * Within one process, getSharedPreferences returns the same instance for a given name, so
     * several helpers built from the same context see each other's writes at once.
     */
    public PreferenceHelper(Context context) {

        mUserPrefs = context.getSharedPreferences("user_sharedPref", Context.MODE_PRIVATE);
        mAppPrefs = context.getSharedPreferences("app_sharedPref", Context.MODE_PRIVATE);

        // Runs on every construction; when the old file is already gone the call does nothing.
        delOldPrefsFiles(context);

    }

    /**
     * Builds the shared_prefs path from the package name and removes only sharedPref.xml, so the
     * two files opened above are left alone; the result of delete() is ignored.
     */
    private void delOldPrefsFiles(Context context) {
        String fileDir = "/data/data/" + context.getPackageName() + "/shared_prefs";
        File sharedPref = new File(fileDir, "sharedPref.xml");
        if (sharedPref.exists()) {
            sharedPref.delete();
        }
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so getToken
     * in the same process sees the new value immediately.
     */
    public void putToken(String token) {
        mUserPrefs.edit().putString(TOKEN, token).apply();
    }

    public String getToken() {
        // Returns null when no token was stored, unlike most string getters here, which fall back
        // to an empty string.
        return mUserPrefs.getString(TOKEN, null);
    }

    public void putIsLogin(boolean isLogin) {
        mUserPrefs.edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    public boolean getIsLogin() {
        return mUserPrefs.getBoolean(IS_LOGIN,
                false); // 默认未登陆
    }

    // 获取BDLocation的类型
    public int getLocationType() {
        // Returns 0 when no Baidu fix has been stored, or after clearBDLocationData removed it.
        return mUserPrefs
                .getInt(BD_LOC_TYPE, 0);
    }

    // 获取BDLocation的类型说明
    public String getLocationTypeDesc() {
        return mUserPrefs
                .getString(BD_LOC_TYPE_DESC, "");
    }

    // 获取BDLocation的位置信息说明
    public String getLocationDescribe() {
        return mUserPrefs
                .getString(BD_LOC_DESCRIBE, "");
    }

    // 获取BDLocation的纬度
    public String getLocationLatitude() {
        // Coordinates are stored as text from String.valueOf(double); the empty default must be
        // checked before Double.parseDouble, which throws on an empty string.
        return mUserPrefs
                .getString(BD_LOC_LATITUDE, "");
    }

    // 获取BDLocation的经度
    public String getLocationLongitude() {
        return mUserPrefs
                .getString(BD_LOC_LONGITUDE, "");
    }

    public String getLocationAddress() {
        return mUserPrefs
                .getString(BD_LOC_ADDRESS, "");
    }

    /**
     * The parameter is named isLogin, but its value goes to the speech flag.
     */
    public void putSpeechOpen(boolean isLogin) {
        mUserPrefs.edit().putBoolean(SPEECH_OPEN, isLogin).apply();
    }

    public boolean getSpeechOpen() {
        return mUserPrefs.getBoolean(SPEECH_OPEN,
                true); // 默认开启
    }

    public int getLocationGpsAccuracy() {
        // Returns -1 until putBDLocation stores getGpsAccuracyStatus(); clearBDLocationData does
        // not remove this key, so the last value stays readable after a clear.
        return mUserPrefs
                .getInt(BD_LOC_ACCURACY_STATUS, -1);
    }

    public String getBDCUID() {
        return mUserPrefs
                .getString(BD_CUID, "");
    }

    /**
     * Empties only the user file; app-file values such as the guide flag, app type and privacy
     * consent survive.
     */
    public void clear() {
        mUserPrefs.edit().clear().apply();
    }

    public String getLocationCity() {
        return mUserPrefs
                .getString(BD_LOC_CITY, "");
    }

    public float getLocationDirection() {
        return mUserPrefs.getFloat(BD_LOC_DIRECTION, 0.0f);
    }

    public long getLocationTime() {
        // Returns -1 when absent; otherwise it is the millisecond value that putBDLocation got
        // from LocationUtils.parseTimeMillis.
        return mUserPrefs.getLong(BD_LOC_TIME, -1);
    }

    public String getLocationTimeString() {
        return mUserPrefs.getString(BD_LOC_TIME_STRING, "");
    }

    public float getLocationSpeed() {
        return mUserPrefs.getFloat(BD_LOC_SPEED, 0.0f);
    }

    public void putDownloadId(long id) {
        mUserPrefs.edit().putLong(DOWNLOAD_ID, id).apply();
    }

    public long getDownloadId() {
        return mUserPrefs.getLong(DOWNLOAD_ID, -1);
    }

    public void putShowGuide(boolean show) {
        mAppPrefs.edit().putBoolean(SHOW_GUIDE, show).apply();
    }

    public boolean getShowGuide() {
        return mAppPrefs.getBoolean(SHOW_GUIDE, false);
    }

    public void putRoutePlanPreference(int routePlanPreference) {
        mUserPrefs.edit().putInt(ROUTE_PLAN, routePlanPreference).apply();
    }

    /**
     * The caller supplies the default, so this helper fixes no route preference of its own.
     */
    public int getRoutePlanPreference(int defRouteParam) {
        return mUserPrefs.getInt(ROUTE_PLAN, defRouteParam);
    }

    public void putChuckOpen(boolean open) {
        mUserPrefs.edit().putBoolean(CHUCK_OPEN, open).apply();
    }

    public boolean getChuckOpen() {
        return mUserPrefs.getBoolean(CHUCK_OPEN,
                false); // 默认关闭
    }

    public void putDebugOpenNum(int num) {
        mAppPrefs.edit().putInt(DEBUG_TOGGLE, num).apply();
    }

    public int getDebugOpenNum() {
        // Reads from the app file with a default of 10 when nothing was stored.
        return mAppPrefs.getInt(DEBUG_TOGGLE,
                10);
    }

    public boolean getShowCheckPos() {
        return mAppPrefs.getBoolean(SHOW_CHECK_POS, true);
    }

    public void setShowCheckPos(boolean show) {
        mAppPrefs.edit().putBoolean(SHOW_CHECK_POS, show).apply();
    }

    public int getAppType() {
        return mAppPrefs.getInt(APP_TYPE, -1);
    }

    public void setAppType(int type) {
        mAppPrefs.edit().putInt(APP_TYPE, type).apply();
    }

    public double getLocationAltitude() {
        // The value is stored as a float and widened to double here, so it carries only float
        // precision.
        return mUserPrefs.getFloat(BD_LOC_ALTITUDE,
                0.0f);
    }

    public boolean isHasNetwork() {
        return mAppPrefs.getBoolean(IS_HAS_NETWORK,
                true);
    }

    public void setIsHasNetwork(boolean is) {
        mAppPrefs.edit().putBoolean(IS_HAS_NETWORK,
                is).apply();
    }

    /**
     * After this call every getter returns its default, for example getShowGuide false, getVersion
     * -1 and getPrivacyAgree false.
     */
    public void clearAll() {
        mUserPrefs.edit().clear().apply();
        mAppPrefs.edit().clear().apply();
    }

    public void setVersion(int version) {
        mAppPrefs.edit().putInt(PREFS_VERSION,
                version).apply();
    }

    public int getVersion() {
        // -1 means no version has been stored in the app file.
        return mAppPrefs.getInt(PREFS_VERSION, -1);
    }

    public String getLocationProvince() {
        return mUserPrefs.
                getString(BD_LOC_PROVINCE, "");
    }

    public String getLocationDistrict() {
        return mUserPrefs.
                getString(BD_LOC_DISTRICT, "");
    }


    public String getAMapLatitude() {
        return mUserPrefs.
                getString(AMAP_LOC_LATITUDE, "");
    }

    public String getAMapLongitude() {
        return mUserPrefs.
                getString(AMAP_LOC_LONGITUDE, "");
    }

    public long getAMapLocTime() {
        return mUserPrefs.
                getLong(AMAP_LOC_TIME, -1);
    }

    public long getAMapLocCallBackTime() {
        return mUserPrefs.
                getLong(AMAP_LOC__CALL_BACK_TIME, -1);
    }

    public float getAMapLocSpeed() {
        // Speed, altitude and accuracy default to -1 but direction defaults to 0, so a stored
        // bearing of 0 looks the same as no fix; check getAMapLocTime() for -1 to tell the two
        // apart.
        return mUserPrefs.
                getFloat(AMAP_LOC_SPEED, -1);
    }

    public float getAMapLocDirection() {
        return mUserPrefs.
                getFloat(AMAP_LOC_DIRECTION, 0.0f);
    }

    public int getAMapLocType() {
        return mUserPrefs.
                getInt(AMAP_LOC_TYPE, 0);
    }

    public float getAMapLocAltitude() {
        return mUserPrefs.
                getFloat(AMAP_LOC_ALTITUDE, -1);
    }

    public float getAMapLocAccuracy() {
        return mUserPrefs.
                getFloat(AMAP_LOC_ACCURACY, -1);
    }

    /**
     * A null fix is ignored and leaves the previous values in place.
     */
    public void putAMapLocation(AMapLocation aMapLocation) {

        if (null == aMapLocation) {
            return;
        }
        // One editor and a single apply() at the end, so readers see either the whole new fix or
        // the old one.
        SharedPreferences.Editor editor = mUserPrefs.edit();

        editor.putString(
                AMAP_LOC_LATITUDE, String.valueOf(aMapLocation.getLatitude()));
        editor.putString(
                AMAP_LOC_LONGITUDE, String.valueOf(aMapLocation.getLongitude()));
        // Stores the fix time reported by the SDK next to the device clock at storage time, so
        // readers can compare the two.
        editor.putLong(AMAP_LOC_TIME, aMapLocation.getTime());
        editor.putLong(AMAP_LOC__CALL_BACK_TIME, System.currentTimeMillis());

        editor.putFloat(AMAP_LOC_SPEED, aMapLocation.getSpeed());
        editor.putFloat(AMAP_LOC_DIRECTION, aMapLocation.getBearing());
        editor.putInt(AMAP_LOC_TYPE, aMapLocation.getLocationType());
        // SharedPreferences has no putDouble, so altitude is narrowed to float.
        float altitude = (float) aMapLocation.getAltitude();
        editor.putFloat(AMAP_LOC_ALTITUDE, altitude);
        editor.putFloat(AMAP_LOC_ACCURACY, aMapLocation.getAccuracy());
        editor.apply();
    }

    /**
     * The parameter is named aMapLocation but holds a Baidu BDLocation; a null fix is ignored.
     */
    public void putBDLocation(BDLocation aMapLocation) {
        if (null == aMapLocation) {
            return;
        }
        SharedPreferences.Editor editor = mUserPrefs.edit();

        double latitude = aMapLocation.getLatitude();
        // A coordinate equal to Double.MIN_VALUE is stored as 0; the check below treats such a fix
        // as failed.
        if (Double.MIN_VALUE == latitude) {
            latitude = 0d;
        }

        double longitude = aMapLocation.getLongitude();
        if (Double.MIN_VALUE == longitude) {
            longitude = 0d;
        }

        editor.putString(BD_LOC_LATITUDE, String.valueOf(latitude));
        editor.putString(BD_LOC_LONGITUDE, String.valueOf(longitude));
        // A null address object becomes an empty string, so getLocationAddress never sees null
        // from this path.
        editor.putString(BD_LOC_ADDRESS, aMapLocation.getAddress() != null ? aMapLocation.getAddress().address : "");
        editor.putInt(BD_LOC_TYPE, aMapLocation.getLocType());
        editor.putString(BD_LOC_TYPE_DESC, aMapLocation.getLocTypeDescription());
        editor.putString(BD_LOC_DESCRIBE, aMapLocation.getLocationDescribe());
        editor.putString(BD_LOC_PROVINCE, aMapLocation.getProvince());
        editor.putString(BD_LOC_CITY, aMapLocation.getCity());
        editor.putString(BD_LOC_DISTRICT, aMapLocation.getDistrict());
        editor.putFloat(BD_LOC_SPEED, aMapLocation.getSpeed());
        editor.putFloat(BD_LOC_DIRECTION, aMapLocation.getDirection());
        // The numeric time comes from parsing the SDK's time text with the same pattern used for
        // BD_LOC_TIME_STRING.
        editor.putLong(BD_LOC_TIME,
                LocationUtils.parseTimeMillis(aMapLocation.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // Either coordinate at 0 is enough; for example latitude 0 with longitude 116.4 stores the
        // current time rather than the SDK's time text.
        if (latitude == 0d || longitude == 0d) {    // 将经纬度置为0时，表示定位失败，此时上传当前时间
            editor.putString(BD_LOC_TIME_STRING,
                    LocationUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            // Parsing only validates the text; the stored value is the original getTime() string,
            // not a reformatted one, and parse(String) accepts text that merely begins with a
            // valid timestamp.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                dateFormat.parse(aMapLocation.getTime());
                editor.putString(BD_LOC_TIME_STRING, aMapLocation.getTime());
            } catch (ParseException e) { //当时间字符串为空或错误格式时，捕获异常,将当前时间毫秒值转换为yyyy-MM-dd HH:mm:ss;
                // A ParseException is printed and the current time, formatted with the same
                // pattern, is stored instead.
                e.printStackTrace();
                editor.putString(BD_LOC_TIME_STRING,
                        LocationUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
        // Always the device clock at storage time; clearBDLocationData compares against this to
        // decide whether to skip clearing.
        editor.putLong(BD_LOC_CALL_BACK_TIME, System.currentTimeMillis());
        // Altitude follows the same Double.MIN_VALUE-to-0 rule, then passes through
        // BigDecimalUtil.keepTwo and is cast to float for storage.
        double altitude = aMapLocation.getAltitude();
        if (Double.MIN_VALUE == altitude) {
            altitude = 0d;
        }
        float altitudef = (float) BigDecimalUtil.keepTwo(altitude);

        editor.putFloat(BD_LOC_ALTITUDE, altitudef);
        editor.putInt(BD_LOC_ACCURACY_STATUS, aMapLocation.getGpsAccuracyStatus());
        // The BD_CUID key receives getLocationID(), and BD_ADCODE receives the area code read back
        // by getADCode.
        editor.putString(BD_CUID, aMapLocation.getLocationID());
        editor.putString(BD_ADCODE, aMapLocation.getAdCode());
        editor.apply();
    }

    public long getBDLocationCallBackTime() {
        // Returns -1 when no Baidu fix was stored, which makes the 30-second guard in
        // clearBDLocationData fail.
        return mUserPrefs.getLong(
                BD_LOC_CALL_BACK_TIME, -1);
    }

    public void setAppStatus(int status) {
        mUserPrefs.edit().putInt(
                APP_STATUS, status).apply();
    }

    public int getAppStatus() {
        return mUserPrefs.getInt(
                APP_STATUS, 0);
    }

    public void setPhoneState(int state) {
        mUserPrefs.edit().putInt(PHONE_STATE, state).apply();
    }

    /**
     * The caller supplies the default, so no phone state is assumed here.
     */
    public int getPhoneState(int defState) {
        return mUserPrefs.getInt(
                PHONE_STATE, defState);
    }

    public void putEnableLog(int enable) {
        mAppPrefs.edit().putInt(ENABLE_LOG, enable).apply();
    }

    public int getEnableLog() {
        return mAppPrefs.getInt(ENABLE_LOG, 0);
    }

    public long getSetPosErrorFirstTime() {
        // Both the first-failure time and the failure count default to -1 until a setter runs;
        // they live in the app file, so clear() keeps them.
        return mAppPrefs.getLong(
                SET_POS_ERROR_FIRST_TIME, -1);
    }

    public void setSetPosErrorFirstTime(long time) {
        mAppPrefs.edit().putLong(SET_POS_ERROR_FIRST_TIME, time).apply();
    }

    public int getSetPosErrorCount() {
        return mAppPrefs.getInt(
                SET_POS_ERROR_COUNT, -1);
    }

    public void setSetPosErrorCount(int count) {
        mAppPrefs.edit().putInt(SET_POS_ERROR_COUNT, count).apply();
    }

    public int getCheckLoginCancelCount() {
        return mAppPrefs.getInt(
                CHECK_LOGIN_CANCEL_COUNT, 0);
    }

    public void setCheckLoginCancelCount(int count) {
        mAppPrefs.edit().putInt(CHECK_LOGIN_CANCEL_COUNT, count).apply();
    }

    /**
     * Example: a fix stored at time t and a call at t+12000 ms gives 12000 < 30000, so nothing is
     * removed; a call at t+45000 clears all keys listed below.
     */
    public void clearBDLocationData() {

        // 更新位置时间在30秒以内，暂不清缓存
        if (getBDLocationCallBackTime() > 0
                && System.currentTimeMillis() - getBDLocationCallBackTime() < 30000) {
            return;
        }

        SharedPreferences.Editor editor = mUserPrefs.edit();

        editor.remove(BD_LOC_LATITUDE);
        editor.remove(BD_LOC_LONGITUDE);
        editor.remove(BD_LOC_ADDRESS);
        editor.remove(BD_LOC_TYPE);
        editor.remove(BD_LOC_TYPE_DESC);
        editor.remove(BD_LOC_DESCRIBE);
        editor.remove(BD_LOC_PROVINCE);
        editor.remove(BD_LOC_CITY);
        editor.remove(BD_LOC_DISTRICT);
        editor.remove(BD_LOC_SPEED);
        editor.remove(BD_LOC_DIRECTION);
        editor.remove(BD_LOC_TIME);
        editor.remove(BD_LOC_TIME_STRING);
        // Removing the callback time makes the next call skip the guard, since
        // getBDLocationCallBackTime then returns -1.
        editor.remove(BD_LOC_CALL_BACK_TIME);
        editor.remove(BD_LOC_ALTITUDE);
        editor.remove(BD_CUID);
        editor.remove(BD_ADCODE);
        editor.apply();
    }

    public void setAppHasPatch(boolean hasPatch) {
        mAppPrefs.edit().putBoolean(APP_HAS_PATCH, hasPatch).apply();
    }

    public boolean getAppHasPatch() {
        return mAppPrefs.getBoolean(APP_HAS_PATCH, false);
    }

    public void setQueryOnlineTimeInterval(int interval) {
        mUserPrefs.edit().putInt(QUERY_ONLINE_TIME_INTERVAL, interval).apply();
    }

    public int getQueryOnlineTimeInterval() {
        return mUserPrefs.getInt(QUERY_ONLINE_TIME_INTERVAL, 180000);    //默认间隔时间为180000毫秒
    }

    /**
     * The parameter is named time but holds the boolean alarm flag; the default is true.
     */
    public void setFaceSignInAlarm(boolean time) {
        mAppPrefs.edit().putBoolean(FACE_SIGN_IN_ALARM, time).apply();
    }

    public boolean getFaceSignInAlarm() {
        return mAppPrefs.getBoolean(FACE_SIGN_IN_ALARM, true);
    }

    public void setFaceSignInAlarmAfterTime(int time) {
        mAppPrefs.edit().putInt(FACE_SIGN_IN_ALARM_AFTER_TIME, time).apply();
    }

    public int getFaceSignInAlarmAfterTime() {
        // Defaults to 10 when unset; the unit is not fixed by this class.
        return mAppPrefs.getInt(FACE_SIGN_IN_ALARM_AFTER_TIME, 10);
    }

//    --------------------------------------------风控相关---------------------------------------

    public void putRiskFaceCollectLiveness(boolean value) {
        // The risk flags live in the user file, so clear() resets them to their defaults: false,
        // -1, 0 or an empty string.
        mUserPrefs.edit().putBoolean(RISK_FACE_COLLECT_LIVENESS, value).apply();
    }

    public void putRiskFaceLoginLiveness(boolean value) {
        mUserPrefs.edit().putBoolean(RISK_FACE_LOGIN_LIVENESS, value).apply();
    }

    public void putRiskFaceSigninLiveness(boolean value) {
        mUserPrefs.edit().putBoolean(RISK_FACE_SIGNIN_LIVENESS, value).apply();
    }

    public void putRiskSignin(boolean value) {
        mUserPrefs.edit().putBoolean(RISK_SIGNIN, value).apply();
    }

    public void putRiskOutcar(boolean value) {
        mUserPrefs.edit().putBoolean(RISK_OUTCAR, value).apply();
    }

    public void putRiskExclusionAppName(String appName) {
        mUserPrefs.edit().putString(RISK_EXCLUSION_APPNAME, appName).apply();
    }

    public void putRiskLoginType(int type) {
        mUserPrefs.edit().putInt(RISK_LOGIN_TYPE, type).apply();
    }

    public boolean getRiskFaceCollectLiveness() {
        return mUserPrefs.getBoolean(RISK_FACE_COLLECT_LIVENESS, false);
    }

    public void putRiskFaceStatus(int riskFaceStatus) {
        mUserPrefs.edit().putInt(RISK_FACE_STATUS, riskFaceStatus).apply();
    }

    public int getRiskFaceStatus() {
        return mUserPrefs.getInt(RISK_FACE_STATUS, -1);
    }

    public boolean getRiskFaceLoginLiveness() {
        return mUserPrefs.getBoolean(RISK_FACE_LOGIN_LIVENESS, false);
    }

    public boolean getRiskFaceSigninLiveness() {
        return mUserPrefs.getBoolean(RISK_FACE_SIGNIN_LIVENESS, false);
    }


    public boolean getRiskSignin() {
        return mUserPrefs.getBoolean(RISK_SIGNIN, false);
    }

    public boolean getRiskOutcar() {
        return mUserPrefs.getBoolean(RISK_OUTCAR, false);
    }

    public String getRiskExclusionAppName() {
        return mUserPrefs.getString(RISK_EXCLUSION_APPNAME, "");
    }

//    --------------------------------------------风控相关---------------------------------------

    public void setUploadInterval(int interval) {
        mUserPrefs.edit().putInt(UPLOAD_INTERVAL, interval).apply();
    }

    public int getRiskLoginType() {
        return mUserPrefs.getInt(RISK_LOGIN_TYPE, 0);
    }

    public int getUploadInterval() {
        // Upload interval, fetch interval and maximum resend count default to 10, 3 and 5 until
        // the matching setters run; units are up to the callers.
        return mUserPrefs.getInt(UPLOAD_INTERVAL, 10);
    }

    public void setFetchInterval(int interval) {
        mUserPrefs.edit().putInt(FETCH_INTERVAL, interval).apply();
    }

    public int getFetchInterval() {
        return mUserPrefs.getInt(FETCH_INTERVAL, 3);
    }

    public void setMaxResendCount(int count) {
        mUserPrefs.edit().putInt(MAX_RESEND_COUNT, count).apply();
    }

    public int getMaxResendCount() {
        return mUserPrefs.getInt(MAX_RESEND_COUNT, 5);
    }

    public void setAllowBatchUpload(boolean allow) {
        mUserPrefs.edit().putBoolean(ALLOW_BATCH_UPLOAD, allow).apply();
    }

    public boolean getAllowBatchUpload() {
        return mUserPrefs.getBoolean(ALLOW_BATCH_UPLOAD, false);
    }

    //		里程
    public void setMileName(String name) {
        mUserPrefs.edit().putString(MILE_NAME, name).apply();
    }

    public String getMileName() {
        return mUserPrefs.getString(MILE_NAME, "");
    }

    public void setAddMileLimit(double limit) {
        // The limit passes through BigDecimalUtil.keepTwo and is cast to float, so a value such as
        // 0.1 is kept only as the nearest float; the getter defaults to 3.0.
        mUserPrefs.edit().putFloat(ADD_MILE_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getAddMileLimit() {
        return mUserPrefs.getFloat(ADD_MILE_LIMIT, 3.0f);
    }

    public void setMinusMileLimit(double limit) {
        mUserPrefs.edit().putFloat(MINUS_MILE_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public long getWaitForGrabTime() {
        // Wait-for-grab time and grab countdown are longs in the app file, defaulting to 3 and 10.
        return mAppPrefs.getLong(WAIT_FOR_GRAB_TIME, 3L);
    }

    public void setWaitForGrabTime(long time) {
        mAppPrefs.edit().putLong(WAIT_FOR_GRAB_TIME, time).apply();
    }

    public long getGrabOrderCountdown() {
        return mAppPrefs.getLong(GRAB_ORDER_COUNTDOWN, 10L);
    }

    public void setGrabOrderCountdown(long time) {
        mAppPrefs.edit().putLong(GRAB_ORDER_COUNTDOWN, time).apply();
    }

    public boolean getFirstShowNewOrderDialog() {
        return mAppPrefs.getBoolean(FIRST_SHOW_NEW_ORDER_DIALOG, true);
    }

    public void setFirstShowNewOrderDialog() {
        // commit() writes synchronously and blocks the caller until the disk write ends; every
        // other setter here uses apply(). After this call the getter returns false until
        // clearAll().
        mAppPrefs.edit().putBoolean(FIRST_SHOW_NEW_ORDER_DIALOG, false).commit();
    }

    public float getMinusMileLimit() {
        // The mile reduction limit defaults to 999, while the bridge and parking reduction limits
        // default to 0.
        return mUserPrefs.getFloat(MINUS_MILE_LIMIT, 999);
    }

    public void setMileOrderType(Set<String> type) {
        // The set returned later by getStringSet must not be modified, so callers should copy it
        // before changing it.
        mUserPrefs.edit().putStringSet(MILE_ORDER_TYPE, type).apply();
    }

    public Set<String> getMileOrderType() {
        // Returns null when no set was stored, so callers need a null check before iterating; the
        // same holds for the other order-type getters.
        return mUserPrefs.getStringSet(MILE_ORDER_TYPE, null);
    }

    //  过路费
    public void setBridgeFeeName(String name) {
        mUserPrefs.edit().putString(BRIDGE_FEE_NAME, name).apply();
    }

    public String getBridgeFeeName() {
        return mUserPrefs.getString(BRIDGE_FEE_NAME, "");
    }

    public void setAddBridgeFeeLimit(double limit) {
        mUserPrefs.edit().putFloat(ADD_BRIDGE_FEE_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getAddBridgeFeeLimit() {
        // Bridge and parking increase limits both default to 200.0 when unset.
        return mUserPrefs.getFloat(ADD_BRIDGE_FEE_LIMIT, 200.0f);
    }

    public void setMinusBridgeFeeLimit(double limit) {
        mUserPrefs.edit().putFloat(MINUS_BRIDGE_FEE_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getMinusBridgeFeeLimit() {
        return mUserPrefs.getFloat(MINUS_BRIDGE_FEE_LIMIT, 0.0f);
    }

    public void setBridgeFeeOrderType(Set<String> type) {
        mUserPrefs.edit().putStringSet(BRIDGE_FEE_ORDER_TYPE, type).apply();
    }

    public Set<String> getBridgeFeeOrderType() {
        return mUserPrefs.getStringSet(BRIDGE_FEE_ORDER_TYPE, null);
    }

    //		停车费
    public void setParkingFeeName(String name) {
        mUserPrefs.edit().putString(PARKING_FEE_NAME, name).apply();
    }

    public String getParkingFeeName() {
        return mUserPrefs.getString(PARKING_FEE_NAME, "");
    }

    public void setAddParkingFeeLimit(double limit) {
        mUserPrefs.edit().putFloat(ADD_PARKING_FEE_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getAddParkingFeeLimit() {
        return mUserPrefs.getFloat(ADD_PARKING_FEE_LIMIT, 200.0f);
    }

    public void setMinusParkingFeeLimit(double limit) {
        mUserPrefs.edit().putFloat(MINUS_PARKING_FEE_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getMinusParkingFeeLimit() {
        return mUserPrefs.getFloat(MINUS_PARKING_FEE_LIMIT, 0.0f);
    }

    public void setParkingFeeOrderType(Set<String> type) {
        mUserPrefs.edit().putStringSet(PARKING_FEE_ORDER_TYPE, type).apply();
    }

    public Set<String> getParkingFeeOrderType() {
        return mUserPrefs.getStringSet(PARKING_FEE_ORDER_TYPE, null);
    }

    //  现金支付
    public void setCashName(String name) {
        mUserPrefs.edit().putString(CASH_NAME, name).apply();
    }

    public String getCashName() {
        // Defaults to a fixed non-empty label, while the other fee names default to an empty
        // string.
        return mUserPrefs.getString(CASH_NAME, "现金支付");
    }

    public void setCashUpLimit(double limit) {
        mUserPrefs.edit().putFloat(CASH_UP_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getCashUpLimit() {
        // Both cash limits default to 0.0, so an unset upper limit equals an unset lower limit.
        return mUserPrefs.getFloat(CASH_UP_LIMIT, 0.0f);
    }

    public void setCashLowLimit(double limit) {
        mUserPrefs.edit().putFloat(CASH_LOW_LIMIT, (float) BigDecimalUtil.keepTwo(limit)).apply();
    }

    public float getCashLowLimit() {
        return mUserPrefs.getFloat(CASH_LOW_LIMIT, 0.0f);
    }

    public void setCashOrderType(Set<String> type) {
        mUserPrefs.edit().putStringSet(CASH_ORDER_TYPE, type).apply();
    }

    public Set<String> getCashOrderType() {
        return mUserPrefs.getStringSet(CASH_ORDER_TYPE, null);
    }

    public void setCashShowStatus(int status) {
        mUserPrefs.edit().putInt(CASH_SHOW_STATUS, status).apply();
    }

    public int getCashShowStatus() {
        // All four show-status getters default to 0.
        return mUserPrefs.getInt(CASH_SHOW_STATUS, 0);
    }


    public void setBridgeShowStatus(int status) {
        mUserPrefs.edit().putInt(BRIDGE_STATUS, status).apply();
    }

    public int getBridgeShowStatus() {
        return mUserPrefs.getInt(BRIDGE_STATUS, 0);
    }

    public void setParkingShowStatus(int status) {
        mUserPrefs.edit().putInt(PARKING_STATUS, status).apply();
    }

    public int getParkingShowStatus() {
        return mUserPrefs.getInt(PARKING_STATUS, 0);
    }

    public void setMileShowStatus(int status) {
        mUserPrefs.edit().putInt(MILE_STATUS, status).apply();
    }

    public int getMileShowStatus() {
        return mUserPrefs.getInt(MILE_STATUS, 0);

    }

    public void setEnableBroad(int enableBroad) {
        // These keys are written as literals, so the setter and getter strings must stay
        // identical.
        mUserPrefs.edit().putInt("enableBroad", enableBroad).apply();
    }

    public int getEnableBroad() {
        return mUserPrefs.getInt("enableBroad", 0); // 默认关闭
    }

    public void setEnableDriver(int enableDriver) {
        mUserPrefs.edit().putInt("enableDriver", enableDriver).apply();
    }

    public int getEnableDriver() {
        return mUserPrefs.getInt("enableDriver", 0);
    }

    /**
     * Serializes the list to JSON with Gson and stores the text; any field whose name contains
     * "E6" is left out, and a null list is stored as the text "null".
     */
    public void putFirstLinePoints(List<LatLng> points) {
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Matches by substring of the field name, so any field with "E6" anywhere in its
                // name is skipped.
                return f.getName().contains("E6");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Returning false keeps every class, so only the field-name rule excludes
                // anything.
                return false;
            }
        };
        Gson gson = new GsonBuilder().setExclusionStrategies(strategy).create();
        mUserPrefs.edit().putString(FIRST_LINE_POINTS, gson.toJson(points)).apply();
    }

    public String getFirstLinePoints() {
        // Returns the raw JSON text, or an empty string when nothing was stored; callers parse it
        // themselves.
        return mUserPrefs.getString(FIRST_LINE_POINTS, "");
    }

    public void setDrivingRouteDistance(String distance) {
        // Route distance lives in the app file and route time in the user file, so clear() removes
        // the time but keeps the distance.
        mAppPrefs.edit().putString("routeDistance", distance).apply();
    }

    public String getDrivingRouteDistance() {
        return mAppPrefs.getString("routeDistance", "");
    }

    public void setDrivingRouteTime(String time) {
        mUserPrefs.edit().putString("routeTime", time).apply();
    }

    public String getDrivingRouteTime() {
        return mUserPrefs.getString("routeTime", "");
    }

    public void putAutoRefreshRouteInterval(long autoRefreshRouteInterval) {
        mUserPrefs.edit().putLong(AUTO_REFRESH_ROUTE_INTERVAL, autoRefreshRouteInterval).apply();
    }

    public String getADCode() {
        // Filled by putBDLocation and removed by clearBDLocationData, so it can be empty between
        // fixes.
        return mUserPrefs.getString(BD_ADCODE, "");
    }

    public long getAutoRefreshRouteInterval() {
        // Defaults to 10000 when unset; stored as a long.
        return mUserPrefs.getLong(AUTO_REFRESH_ROUTE_INTERVAL, 10000L);
    }

    public void putDriverPathSpacingLimit(int driverPathSpacingLimit) {
        mUserPrefs.edit().putInt(DRIVER_PATH_SPACING_LIMIT, driverPathSpacingLimit).apply();
    }

    public int getDriverPathSpacingLimit() {
        // Defaults to 10 when unset.
        return mUserPrefs.getInt(DRIVER_PATH_SPACING_LIMIT, 10);
    }

    // 城际/跨区域的乘车状态
    public void setIntercityQueueStatus(int intercityQueueStatus) {
        mUserPrefs.edit().putInt(INTERCITY_QUEUE_STATUS, intercityQueueStatus).apply();
    }

    /**
     * The caller supplies the default queue status.
     */
    public int getIntercityQueueStatus(int defIntercityQueueStatus) {
        return mUserPrefs.getInt(INTERCITY_QUEUE_STATUS, defIntercityQueueStatus);
    }

    public void setDriverType(String driverType) {
        // Stored as text even though the getter returns an int; putString with null removes the
        // key, so the getter then falls back to "3".
        mAppPrefs.edit().putString("driverType", driverType).apply();
    }

    /**
     * Parses the stored text; for example "5" gives 5, while a non-numeric value such as "abc"
     * throws inside the try and gives 3.
     */
    public int getDriverType() {
        String driverType = mAppPrefs.getString("driverType", "3");
        try {
            return Integer.valueOf(driverType);
        } catch (Exception e) {
            return Integer.valueOf("3");
        }
    }


    public boolean getPrivacyAgree() {
        // Defaults to false; the setter only writes true, so only clearAll() turns consent back to
        // false.
        return mAppPrefs.getBoolean("privacy", false);
    }

    public void setPrivacyAgree() {
        SharedPreferences.Editor editor = mAppPrefs.edit();
        editor.putBoolean("privacy", true);
        editor.apply();
    }
}
