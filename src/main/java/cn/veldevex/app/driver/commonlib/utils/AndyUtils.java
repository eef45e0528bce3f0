package cn.veldevex.app.driver.commonlib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.location.LocationUtils;
import cn.veldevex.app.driver.commonlib.model.Position;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.greendao.Driver;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 常用工具：司机类型、版本、网络与定位状态、拨号、软键盘、当前位置等
 */
public class AndyUtils {

    /** 司机类型：网约车 */
    private static final int DRIVER_TYPE_WYC = 3;
    /** 司机类型：出租车 */
    private static final int DRIVER_TYPE_TAXI = 4;
    /** 司机类型：代驾 */
    private static final int DRIVER_TYPE_DAIJIA = 5;
    /** 司机类型：城际 */
    private static final int DRIVER_TYPE_INTERCITY = 999;

    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    /* ################ 司机类型 ################ */

    private static int getDriverType() {
        Driver driver = BaseApplication.getInstance().getDbHelper().getDriver();
        if (driver == null || driver.getDriverType() == null) {
            return -1;
        }
        return driver.getDriverType();
    }

    public static boolean isWycDriver() {
        return getDriverType() == DRIVER_TYPE_WYC;
    }

    public static boolean isTaxiDriver() {
        return getDriverType() == DRIVER_TYPE_TAXI;
    }

    public static boolean isDaijiaDriver() {
        return getDriverType() == DRIVER_TYPE_DAIJIA;
    }

    public static boolean isInterCityDriver() {
        return getDriverType() == DRIVER_TYPE_INTERCITY;
    }

    /* ################ 应用与进程 ################ */

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 读取失败返回 -1
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getNewPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * 应用签名的 MD5（大写十六进制），取不到时返回空串
     */
    public static String getAppKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format(Locale.US, "%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备标识
     */
    public static String getDeviceToken(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        // 进程列表里没有时，本进程就是应用的主进程
        if (pid == android.os.Process.myPid()) {
            return context.getApplicationInfo().processName;
        }
        return null;
    }

    /**
     * 应用是否在后台（本应用的进程不在前台）
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static BaseActivity getTopActivity() {
        return ActivityStack.getInstance().currentActivity();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 服务没有在运行时启动它
     */
    public static void checkService(Context context, Class<? extends Service> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    if (serviceClass.getName().equals(info.service.getClassName())) {
                        return;
                    }
                }
            }
        }
        LogHelper.d("tag", "checkService: restart " + serviceClass.getSimpleName());
        context.startService(new Intent(context, serviceClass));
    }

    public static String getCustomMapConfigFilePath(Context context) {
        return BaseApplication.getInstance().getCustomMapConfigFilePath();
    }

    /* ################ 网络与定位 ################ */

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 司机最近一次定位的坐标，没有时返回 null
     */
    public static LatLng getDriverLatLng(PreferenceHelper preferenceHelper) {
        if (preferenceHelper == null) {
            return null;
        }
        String lat = preferenceHelper.getLocationLatitude();
        String lng = preferenceHelper.getLocationLongitude();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lng);
            if (latitude == 0d || longitude == 0d) {
                return null;
            }
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static LatLng getDriverCurrentPosition() {
        return getDriverLatLng(BaseApplication.getInstance().getPreferenceHelper());
    }

    public static String getDriverCurrentPositionAddress() {
        return BaseApplication.getInstance().getPreferenceHelper().getLocationAddress();
    }

    /**
     * 两个坐标是否为同一点
     */
    public static boolean compareLatLng(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null) {
            return false;
        }
        return Math.abs(latLng1.latitude - latLng2.latitude) < 1e-6
                && Math.abs(latLng1.longitude - latLng2.longitude) < 1e-6;
    }

    /**
     * 百度定位结果转为批量上传的定位点
     */
    public static Position convertPosition(BDLocation bdLocation) {
        String time = bdLocation.getTime();
        if (LocationUtils.parseTimeMillis(time, "yyyy-MM-dd HH:mm:ss") == -1) {
            time = LocationUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }
        return new Position(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getSpeed(),
                bdLocation.getDirection(), bdLocation.getAltitude(), bdLocation.getLocType(), time);
    }

    /* ################ 时间 ################ */

    /**
     * now 是否在 start 与 end 之间
     */
    public static boolean belongCalendar(Date now, Date start, Date end) {
        if (now == null || start == null || end == null) {
            return false;
        }
        return now.after(start) && now.before(end);
    }

    /**
     * 今天 time（HH:mm）提前 beforeMinutes 分钟的时刻；该时刻已经过去或 time 格式不对时返回 null
     */
    public static Calendar isBefore(String time, int beforeMinutes) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, -beforeMinutes);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            return null;
        }
        return calendar;
    }

    /**
     * H5 地址后加时间戳防缓存，first 为 true 时作为第一个参数
     */
    public static String getUrlTimestamp(boolean first) {
        return (first ? "?" : "&") + "timestamp=" + System.currentTimeMillis();
    }

    /* ################ 输入 ################ */

    public static boolean isMobileNo(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_NO.matcher(mobile).matches();
    }

    public static boolean containsEmoji(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * RatingBar 的高度设为星星图片的高度，避免星星被拉伸
     */
    public static void setRatingBarParams(RatingBar ratingBar, Context context, int starResId) {
        Drawable drawable = context.getResources().getDrawable(starResId);
        int height = drawable.getMinimumHeight();
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = ratingBar.getLayoutParams();
        if (params != null) {
            params.height = height;
            ratingBar.setLayoutParams(params);
        }
    }

    /* ################ 跳转 ################ */

    /**
     * 打开拨号界面
     */
    public static void call(String phone, Context context) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 城际订单通过隐私号（小号）联系乘客，取不到小号时直接拨打原号码
     *
     * @param orderAppointType 收件方为 7，寄件方为 6
     */
    public static void callALiXiaoHaoInterCity(final String phone, String orderCode, int orderAppointType,
                                               final BaseActivity activity) {
        activity.showProgressDialog(activity.getString(R.string.dialog_loading));
        activity.getApi().aliXiaoHaoInterCity(activity.getPreferenceHelper().getToken(), orderCode,
                orderAppointType, new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        activity.dismissProgressDialog();
                        String xiaohao = data == null ? "" : data.optString("xiaohao", "");
                        call(TextUtils.isEmpty(xiaohao) ? phone : xiaohao, activity);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        activity.dismissProgressDialog();
                        call(phone, activity);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        activity.dismissProgressDialog();
                        call(phone, activity);
                    }
                });
    }

    /**
     * 打开网络设置
     */
    public static void toSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * 打开日期和时间设置
     */
    public static void toSetTimeActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
    }
}
