/*
 * Starts in-app turn-by-turn navigation through the Baidu navigation SDK, or hands a route to an
 * installed external map app, for the order a driver is working on. A single shared instance first
 * runs init, which prepares a folder on external storage and starts SDK initialisation. The SDK's
 * callbacks then set up speech output that forwards text to TTSUtils, and they release the held
 * activity. Each navigation entry point asks parseNaviDataFromOrder for a start and an end point
 * and checks them. It then either plans a route whose result opens the navigation screen, or
 * builds a map-app URI and starts it.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviHelper {

    /**
     * 是否开启调试
     */
    private boolean isDev;

    public static final int COORDINATE_TYPE = 3;

    /**
     * Folder that initDirs creates under the external storage root and that the SDK config
     * receives as its app folder.
     */
    private static final String APP_FOLDER_NAME = "PEPPA_NAVI";

    private static final String TTS_APP_ID = "YOUR_TTS_APP_ID";

    /**
     * Keys of the map built by parseNaviDataFromOrder and read back by startInnerNavi,
     * invokeBaiduMapApp and invokeAMapApp, so the writer and the readers must use the same
     * constants.
     */
    private static final String KEY_START_LATLNG = "startLatLng";
    private static final String KEY_START_ADDRESS = "startAddress";
    private static final String KEY_END_LATLNG = "endLatLng";
    private static final String KEY_END_ADDRESS = "endAddress";

    /**
     * Activity handed to the SDK's init. It is held only until initNaviCallback runs, which clears
     * it whether init succeeded or failed.
     */
    private Activity mActivity;

    /**
     * External storage root found by initDirs and passed to the SDK as its sdcard root path; it is
     * empty when storage is not mounted.
     */
    private String mSDCardPath;

    private static final String TAG = NaviHelper.class.getSimpleName();

    private NaviHelper() {
    }

    /**
     * INSTANCE is built the first time getInstance touches LazyHolder, so NaviHelper is created
     * once and only when first asked for.
     */
    private static class LazyHolder {
        private static final NaviHelper INSTANCE = new NaviHelper();
    }

    public static NaviHelper getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 初始化百度导航SDK，已初始化成功时只记录当前activity
     *
     * @param dev 是否是debug模式
     */
    public void init(final Activity activity, boolean dev) {
        // Locking on the class lets only one caller at a time run the init check and the writes to
        // mActivity and isDev. The SDK finishes initialising later in its callbacks, so the lock
        // covers only the start of initialisation.
        synchronized (NaviHelper.class) {
            if (activity == null) return;
            // Once the SDK reports itself initialised, later calls only pass the activity to
            // replaceBDNaviActivity and never restart the SDK. After a failed init isInitSuccess
            // stays false, so the next call tries again with the new activity.
            if (isInitSuccess()) { //已经成功初始化
                replaceBDNaviActivity(activity);
                return;
            }

            mActivity = activity;
            isDev = dev;

            // SDCard目录可用时才初始化导航
            if (initDirs()) {
                initNavi();
            }
        }
    }

    /**
     * 初始化导航SDK所需的SDCard目录
     */
    private boolean initDirs() {
        // Returns false, which skips SDK init, when storage is not mounted (getSDCardPath gives an
        // empty string) or when creating the folder throws. A true result means the folder already
        // existed or mkdir finished without throwing.
        mSDCardPath = getSDCardPath();
        if (TextUtils.isEmpty(mSDCardPath)) {
            return false;
        }
        File file = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 导航已初始化时记录当前活动的activity
     *
     * @param activity 当前正在处于活动期间的activity
     */
    public void replaceBDNaviActivity(final Activity activity) {
        if (activity == null) return;
        // In the shown code this only logs the activity's class name when the SDK is initialised;
        // it stores nothing.
        if (isInitSuccess()) {
            LogHelper.d("tag", TAG + " replaceBDNaviActivity " + activity.getClass().getName());
        }
    }

    /**
     * 导航SDK初始化
     * 对app帐号进行鉴权，同时启动引擎初始化。
     */
    private void initNavi() {
        //控制导航调试日志的开启，需在init()前调用
        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(isDev);
        // The listener below is how init reports back. initSuccess and initFailed both end in
        // initNaviCallback, while onAuthResult and initStart only log.
        BNaviInitConfig config = new BNaviInitConfig.Builder()
                .sdcardRootPath(mSDCardPath)
                .appFolderName(APP_FOLDER_NAME)
                .naviInitListener(new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(final int status, final String msg) {
                        String result;
                        // A status of 0 is logged as a passed key check, and any other status logs
                        // the SDK's message. Neither outcome changes the init flow.
                        if (0 == status) {
                            result = "百度导航" + "key校验成功";
                        } else {
                            result = "百度导航key校验失败: " + msg;
                        }
                        LogHelper.info(TAG, result);
                    }

                    @Override
                    public void initStart() {
                        LogHelper.info(TAG, "百度导航初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        LogHelper.info(TAG, "百度导航初始化成功");
                        initNaviCallback(true);
                    }

                    @Override
                    public void initFailed(final int status) {
                        LogHelper.info(TAG, "百度导航初始化失败");
                        initNaviCallback(false);
                    }
                }).build();
        // Starts initialisation with the activity stored by init. The outcome arrives later
        // through the listener above, not as a return value.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(mActivity, config);
    }

    /**
     * Speech is set up only after a successful init. mActivity is cleared in both cases, so the
     * helper does not keep the activity once the SDK has answered.
     */
    private void initNaviCallback(boolean isSuccess) {
        if (isSuccess) {
            initTTS();
        }
        mActivity = null;
    }

    /**
     * 初始化语音合成功能，使用自己封装的tts
     */
    private void initTTS() {
        //使用外置TTS，此时TTS完全由外部控制，SDK仅会调用下面方法
        BaiduNaviManagerFactory.getTTSManager().initTTS(new IBNTTSManager.IBNOuterTTSPlayerCallback() {
            @Override
            public int playTTSText(String speech, String sn, int priority, String from) {
                // Only the speech text is forwarded; the sn, priority and from arguments are not
                // used, and TTSUtils' return value goes back to the SDK unchanged.
                return TTSUtils.getInstance().playText(speech);
            }

            @Override
            public void stopTTS() {
            }

            @Override
            public int getTTSState() {
                return 1;
            }
        });
    }

    /**
     * Asks the SDK each time instead of keeping its own flag. init, replaceBDNaviActivity, unInit
     * and startInnerNavi all branch on this answer.
     */
    public boolean isInitSuccess() {
        return BaiduNaviManagerFactory.getBaiduNaviManager().isInited();
    }

    public void unInit() {
        // In the shown code this only logs when the SDK is initialised.
        if (isInitSuccess()) {
            LogHelper.d("tag", TAG + " unInit");
        }
    }

    /**
     * 公共方法<br/>
     * 获取SDCard路径
     *
     * @return SDCard根目录，未挂载时返回空字符串
     */
    public String getSDCardPath() {
        String sdCardPath = "";
        // The storage state is compared case-insensitively with MEDIA_MOUNTED; any other state
        // leaves the empty string, which initDirs treats as no storage.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
        if (sdCardExist) {
            //获取根目录
            sdCardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdCardPath;
    }

    /**
     * Checks run in order. A null activity returns silently; an uninitialised SDK, missing order
     * data, an incomplete start or end, or too short a trip each end with a toast. Only when all
     * pass is a route planned, and the navigation screen opens later from the Handler.
     */
    public void startInnerNavi(final BaseActivity activity, IOrder order) {
        if (null == activity) {
            return;
        }

        if (!isInitSuccess()) {
            ToastUtils.error(activity.getString(R.string.text_navi_init_fail));
            return;
        }

        // This is null only when order is null; otherwise the map always holds all four keys,
        // though their values may be null or empty.
        Map<String, Object> dataMap = parseNaviDataFromOrder(order);
        if (dataMap == null) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        LatLng startLatLng = null;
        String startAddress = "";
        LatLng endLatLng = null;
        String endAddress = "";
        // An exception while casting leaves the defaults in place, so the check below rejects the
        // data instead of crashing.
        try {
            startLatLng = (LatLng) dataMap.get(KEY_START_LATLNG);
            startAddress = (String) dataMap.get(KEY_START_ADDRESS);
            endLatLng = (LatLng) dataMap.get(KEY_END_LATLNG);
            endAddress = (String) dataMap.get(KEY_END_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both ends need a point and a non-empty address. Example: a taxi driver on a status-40
        // order without a destination gets a null end point from parseNaviDataFromOrder and stops
        // here with text_navi_data_error.
        if (startLatLng == null || TextUtils.isEmpty(startAddress)
                || endLatLng == null || TextUtils.isEmpty(endAddress)) {
            ToastUtils.error(activity.getString(R.string.text_navi_data_error));
            return;
        }

        // DistanceUtil gives the straight-line distance in metres, so a start within 100.0 of the
        // end is refused before any route is planned. The progress dialog is dismissed first in
        // case one is already showing.
        double distance = DistanceUtil.getDistance(startLatLng, endLatLng);
        if (distance <= 100.0) {
            activity.dismissProgressDialog();
            ToastUtils.warning(activity.getString(R.string.play_route_plan_failure));
            return;
        }

        // The order travels to the screen opened by routePlanCallback in this Bundle;
        // putSerializable requires the order to be Serializable.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);

        List<BNRoutePlanNode> nodeList = new ArrayList<>();

        BNRoutePlanNode startNode = new BNRoutePlanNode.Builder()
                .latitude(startLatLng.latitude)
                .longitude(startLatLng.longitude)
                .name(startAddress)
                .description(startAddress)
                .build();

        BNRoutePlanNode endNode = new BNRoutePlanNode.Builder()
                .latitude(endLatLng.latitude)
                .longitude(endLatLng.longitude)
                .name(endAddress)
                .description(endAddress)
                .build();

        // The first node is the start of the planned route and the last is its end, so the order
        // of these two adds matters.
        nodeList.add(startNode);
        nodeList.add(endNode);

        // Shown before planning starts, and dismissed by routePlanCallback on either result.
        activity.showProgressDialog(activity.getString(R.string.dialog_route_plan));

        //初始化算路偏好，会影响导航路线
        int routePlanPreference = activity.getPreferenceHelper()
                .getRoutePlanPreference(1);

        // The Handler is bound to the main looper, so the SDK's result messages, and the dialog
        // and activity calls they lead to, run on the UI thread. Only codes 8000 and 1003 reach
        // routePlanCallback; 1000 and 1002 only log, and other codes are ignored.
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(nodeList, routePlanPreference, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000: // 算路开始
                        LogHelper.info(TAG, "算路开始");
                        break;
                    case 8000: // 算路成功，可进入导航
                        LogHelper.info(TAG, "算路成功准备进入导航");
                        routePlanCallback(activity, bundle, true);
                        break;
                    case 1002: // 算路成功
                        LogHelper.info(TAG, "算路成功");
                        break;
                    case 1003: // 算路失败
                        LogHelper.info(TAG, "算路失败");
                        routePlanCallback(activity, bundle, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 算路回调
     *
     * @param success 算路是否成功
     */
    private void routePlanCallback(final BaseActivity activity, final Bundle bundle, final boolean success) {
        // Always reached on the main thread through the Handler in startInnerNavi. The router path
        // must match the navigation activity's registered route, and the bundle carries the order
        // under the key "order".
        if (null == activity) {
            return;
        }
        activity.dismissProgressDialog();
        if (success) {
            ARouterUtils.startActivity(activity, "/NewDriver/BaiduNaviActivity", bundle, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            ToastUtils.error(activity.getString(R.string.text_route_plan_error));
        }
    }

    /**
     * Chooses where to navigate from the driver type, the order's status and, for one driver type,
     * the order type. The driver-type checks are tried in order and the first match wins. In every
     * branch the start is the driver's current position, and the end is either the order's start
     * point or its destination. When no case matches, all four values stay null or empty, and the
     * callers reject them.
     */
    private Map<String, Object> parseNaviDataFromOrder(IOrder order) {
        if (order == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();

        LatLng driverCurrentPosition = AndyUtils.getDriverCurrentPosition();
        String driverCurrentPositionAddress = AndyUtils.getDriverCurrentPositionAddress();
        LatLng orderStartLatLng = new LatLng(order.getIStartLatitude(), order.getIStartLongitude());
        String orderStartAddress = order.getIStartAddress();

        String orderDestAddress;
        LatLng orderDestLatLng;

        LatLng startLatLng = null;
        String startAddress = "";

        LatLng endLatLng = null;
        String endAddress = "";

        // Without a destination the destination point is null and its address empty, so any branch
        // that navigates to the destination yields data the callers reject.
        if (order.hasDestAddress()) {
            orderDestLatLng = new LatLng(order.getIDestLatitude(), order.getIDestLongitude());
            orderDestAddress = order.getIDestAddress();
        } else {
            orderDestLatLng = null;
            orderDestAddress = "";
        }

        // 按司机类型、订单类型和状态决定导航去上车点还是目的地
        if (AndyUtils.isWycDriver()) {
            switch (order.getIOrderType()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 62:
                case 101:
                    switch (order.getIStatus()) {
                        case 2:
                            startLatLng = driverCurrentPosition;
                            startAddress = driverCurrentPositionAddress;
                            endLatLng = orderStartLatLng;
                            endAddress = orderStartAddress;
                            break;
                        case 3:
                        case 5:
                            startLatLng = driverCurrentPosition;
                            startAddress = driverCurrentPositionAddress;
                            endLatLng = orderDestLatLng;
                            endAddress = orderDestAddress;
                            break;
                    }
                    break;
                case 102:
                case 103:
                case 104:
                    switch (order.getIStatus()) {
                        case 20:
                        case 30:
                            startLatLng = driverCurrentPosition;
                            startAddress = driverCurrentPositionAddress;
                            endLatLng = orderStartLatLng;
                            endAddress = orderStartAddress;
                            break;
                        case 40:
                        case 50:
                            startLatLng = driverCurrentPosition;
                            startAddress = driverCurrentPositionAddress;
                            endLatLng = orderDestLatLng;
                            endAddress = orderDestAddress;
                            break;
                    }
                    break;
            }
        } else if (AndyUtils.isTaxiDriver()) {
            switch (order.getIStatus()) {
                case 20:
                case 30:
                    startLatLng = driverCurrentPosition;
                    startAddress = driverCurrentPositionAddress;
                    endLatLng = orderStartLatLng;
                    endAddress = orderStartAddress;
                    break;
                case 40:
                case 50:
                    startLatLng = driverCurrentPosition;
                    startAddress = driverCurrentPositionAddress;
                    endLatLng = orderDestLatLng;
                    endAddress = orderDestAddress;
                    break;
            }
        } else if (AndyUtils.isDaijiaDriver()) {
            switch (order.getIStatus()) {
                case 2:
                    startLatLng = driverCurrentPosition;
                    startAddress = driverCurrentPositionAddress;
                    endLatLng = orderStartLatLng;
                    endAddress = orderStartAddress;
                    break;
                case 3:
                case 5:
                    startLatLng = driverCurrentPosition;
                    startAddress = driverCurrentPositionAddress;
                    endLatLng = orderDestLatLng;
                    endAddress = orderDestAddress;
                    break;
            }
        } else if (AndyUtils.isInterCityDriver()) {
            switch (order.getIStatus()) {
                case 10:
                    startLatLng = driverCurrentPosition;
                    startAddress = driverCurrentPositionAddress;
                    endLatLng = orderStartLatLng;
                    endAddress = orderStartAddress;
                    break;
                case 20:
                    startLatLng = driverCurrentPosition;
                    startAddress = driverCurrentPositionAddress;
                    endLatLng = orderDestLatLng;
                    endAddress = orderDestAddress;
                    break;
            }
        } else {
            // 其他司机类型直接导航到目的地
            startLatLng = driverCurrentPosition;
            startAddress = driverCurrentPositionAddress;
            endLatLng = orderDestLatLng;
            endAddress = orderDestAddress;
        }

        // All four keys are always put, even with null values, so each reader finds every key
        // present.
        map.put(KEY_START_LATLNG, startLatLng);
        map.put(KEY_START_ADDRESS, startAddress);

        map.put(KEY_END_LATLNG, endLatLng);
        map.put(KEY_END_ADDRESS, endAddress);

        return map;
    }

    /**
     * Package name that AndyUtils.isAppInstalled checks before the external map app is launched.
     */
    public static final String BAIDU_PACKAGE_NAME = "com.baidu.BaiduMap";

    /**
     * Unlike startInnerNavi, this does not need the SDK to be initialised and skips the distance
     * check. It passes both ends to the external app in a URI instead of planning a route itself.
     */
    public void invokeBaiduMapApp(final BaseActivity activity, final IOrder order) {
        if (null == activity) {
            return;
        }

        if (order == null) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        Map<String, Object> dataMap = parseNaviDataFromOrder(order);
        if (dataMap == null) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        LatLng startLatLng = null;
        String startAddress = "";
        LatLng endLatLng = null;
        String endAddress = "";

        try {
            startLatLng = (LatLng) dataMap.get(KEY_START_LATLNG);
            startAddress = (String) dataMap.get(KEY_START_ADDRESS);
            endLatLng = (LatLng) dataMap.get(KEY_END_LATLNG);
            endAddress = (String) dataMap.get(KEY_END_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every failed check here shows the same toast_navi_error message, where startInnerNavi
        // uses separate messages.
        if (startLatLng == null || TextUtils.isEmpty(startAddress)
                || endLatLng == null || TextUtils.isEmpty(endAddress)) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        try {
            boolean hasInstalledBaidu = AndyUtils.isAppInstalled(activity, BAIDU_PACKAGE_NAME);
            if (hasInstalledBaidu) {
                Intent intent = new Intent();
                // Names and coordinates go into the URI through %s exactly as they are, without
                // coordinate conversion; FLAG_ACTIVITY_NEW_TASK starts the map app in its own
                // task.
                intent.setData(Uri.parse(String.format("baidumap://map/direction?src=bmkp.driver&origin=name:%s|latlng:%s,%s&destination=name:%s|latlng:%s,%s&mode=driving",
                        startAddress,
                        startLatLng.latitude, startLatLng.longitude,
                        endAddress,
                        endLatLng.latitude, endLatLng.longitude)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                ToastUtils.error(activity.getString(R.string.text_navi_baidu_exception));
            }
        } catch (Exception e) {
            // An exception from the install check, the URI building or startActivity ends in the
            // same toast as a missing app.
            e.printStackTrace();
            ToastUtils.error(activity.getString(R.string.text_navi_baidu_exception));
        }
    }

    public static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";

    /**
     * Only the end point is read and checked, because the URI built below carries just the
     * destination.
     */
    public void invokeAMapApp(final BaseActivity activity, final IOrder order) {
        if (null == activity) {
            return;
        }

        if (order == null) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        Map<String, Object> dataMap = parseNaviDataFromOrder(order);
        if (dataMap == null) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        LatLng endLatLng = null;
        String endAddress = "";

        try {
            endLatLng = (LatLng) dataMap.get(KEY_END_LATLNG);
            endAddress = (String) dataMap.get(KEY_END_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (endLatLng == null || TextUtils.isEmpty(endAddress)) {
            ToastUtils.error(activity.getString(R.string.toast_navi_error));
            return;
        }

        try {
            boolean hasInstalledAMap = AndyUtils.isAppInstalled(activity, AMAP_PACKAGE_NAME);
            if (hasInstalledAMap) {

                // The destination is converted from the BD09LL coordinate type before use;
                // invokeBaiduMapApp passes its coordinates unconverted.
                LatLng mDestLatLng = new CoordinateConverter()
                        .from(CoordinateConverter.CoordType.BD09LL)
                        .coord(endLatLng)
                        .convert();

                // The placeholders are filled in order with the destination name, latitude and
                // longitude.
                String urlString = "androidamap://navi?sourceApplication=bmkp&poiname=%s&lat=%s&lon=%s&dev=0&style=2";
                String uriString = String.format(urlString, endAddress, mDestLatLng.latitude, mDestLatLng.longitude);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(uriString));
                activity.startActivity(intent);

            } else {
                ToastUtils.error(activity.getString(R.string.text_navi_amap_exception));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.error(activity.getString(R.string.text_navi_amap_exception));
        }
    }

}
