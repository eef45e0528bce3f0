/*
 * Wraps two location SDK clients, a Baidu LocationClient and an AMapLocationClient, behind one
 * listener and start/stop interface. The constructor builds both clients with options derived from
 * the interval and the gpsOnly flag. Callers then register a listener, which is attached to both
 * clients, and call start, restart or stop. The constructor and those three lifecycle methods lock
 * on the class object, so such calls from any instance or thread run one at a time. Baidu runs on
 * every start, while AMap runs only when amapLocEnabled was true; onDestroy releases only the AMap
 * client.
 */
package cn.veldevex.app.driver.commonlib.location;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.utils.ToastUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {
    /**
     * Update interval in seconds. Both option builders multiply it by 1000, so a value of 5
     * becomes a 5000 ms request interval.
     */
    private int mLocationInterval;
    private boolean mAMapLocEnabled;
    private LocationClient mBDLocationClient = null;
    private AMapLocationClient mAMapLocationClient;
    private LocationClientOption mBDLocationClientOption;
    private AMapLocationClientOption mAMapLocationClientOption;

    /**
     * Optional. When non-null, the Baidu client is switched to foreground mode with this
     * notification under NOTIFICATION_ID_LOC.
     */
    private Notification mLocNotification;

    public static final int NOTIFICATION_ID_LOC = 100003;


    public LocationService(Context context, Notification notif, int locationInterval, boolean gpsOnly, boolean amapLocEnabled) {
        synchronized (LocationService.class) {
            // These fields must be assigned before the option builders run, because both builders
            // read mLocationInterval.
            mLocationInterval = locationInterval;
            mAMapLocEnabled = amapLocEnabled;
            mLocNotification = notif;
            // The fields start null in a new instance, so each construction creates both clients
            // here.
            if (mBDLocationClient == null) {
                try {
                    // Privacy consent is set before the Baidu client is built. Any exception
                    // during this setup is printed and shown as a toast, which can leave
                    // mBDLocationClient null; the other methods check for that.
                    LocationClient.setAgreePrivacy(true);
                    mBDLocationClient = new LocationClient(context);
                    mBDLocationClientOption = getBDLocationClientOption(gpsOnly);

                    mBDLocationClient.setLocOption(mBDLocationClientOption);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.error(e.getMessage());
                }
            }
            // Unlike the Baidu setup, a failure here is not caught and propagates out of the
            // constructor.
            if (mAMapLocationClient == null) {
                mAMapLocationClient = new AMapLocationClient(context);
                mAMapLocationClientOption = getAMapLocationClientOption(gpsOnly);
                mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
            }
        }
    }


    /**
     * The same listener object goes to both clients, so fixes from either SDK arrive in one place.
     * Any non-null listener returns true, even when neither client exists; a null listener
     * registers nothing and returns false.
     */
    public boolean registerListener(BaseLocationService.LocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            if (mBDLocationClient != null) {
                mBDLocationClient.registerLocationListener(listener);
            }
            if (mAMapLocationClient != null) {
                mAMapLocationClient.setLocationListener(listener);
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BaseLocationService.LocationListener listener) {
        if (listener != null) {
            if (mBDLocationClient != null) {
                mBDLocationClient.unRegisterLocationListener(listener);
            }
            if (mAMapLocationClient != null) {
                mAMapLocationClient.unRegisterLocationListener(listener);
            }
        }
    }

    /**
     * Builds the AMap options: high-accuracy mode with GPS preferred, a 30 s request timeout,
     * continuous fixes every mLocationInterval seconds, and address, Wi-Fi scanning, cache and
     * sensors switched on.
     */
    private AMapLocationClientOption getAMapLocationClientOption(Boolean gpsOnly) {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);
        //设置请求超时时间
        mOption.setHttpTimeOut(30000);
        //设置定位间隔
        mOption.setInterval(mLocationInterval * 1000);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        //设置是否允许模拟位置
        mOption.setMockEnable(gpsOnly);
        // The gpsOnly argument is passed straight to setMockEnable above. The protocol call here
        // is made on the class, not on mOption, so it applies to the AMap SDK as a whole rather
        // than to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(true);
        return mOption;
    }


    /**
     * Builds the Baidu options: high accuracy, GPS on, bd09ll coordinates, a scan span of
     * mLocationInterval seconds in ms, and address, altitude, direction, description and POI list
     * requested. It is public, but it still reads the instance interval.
     */
    public LocationClientOption getBDLocationClientOption(boolean gpsOnly) {
        LocationClientOption mOption = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setOpenGps(true);
        mOption.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，单位ms
        mOption.setScanSpan(mLocationInterval * 1000);
        //可选，设置是否需要地址信息，默认不需要
        mOption.setIsNeedAddress(true);
        //可选，设置是否需要海拔高度信息，默认不需要，除基础定位版本都可用
        mOption.setIsNeedAltitude(true);

        mOption.setIsNeedLocationDescribe(true);

        //可选，手机方向，默认false、关闭
        mOption.setNeedDeviceDirect(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        mOption.setLocationNotify(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mOption.setIgnoreKillProcess(true);
        //可选，位置描述支持
        mOption.setIsNeedLocationDescribe(true);
        //可选，位置Poi数据支持
        mOption.setIsNeedLocationPoiList(true);
        mOption.SetIgnoreCacheException(false);

        // As with AMap, gpsOnly is passed straight to the simulated-GPS setting.
        mOption.setEnableSimulateGps(gpsOnly);
        return mOption;
    }

    /**
     * 开始定位.
     */
    public void start() {
        synchronized (LocationService.class) {
            // The isStarted check makes repeated start calls harmless for Baidu. Foreground mode
            // is enabled before start so that the client starts in that mode.
            if (mBDLocationClient != null && !mBDLocationClient.isStarted()) {
                if (mLocNotification != null)
                    mBDLocationClient.enableLocInForeground(NOTIFICATION_ID_LOC, mLocNotification);
                mBDLocationClient.start();
                Log.d("tag", "BaiduMap LocationClient Version: " + mBDLocationClient.getVersion());
            }

            // AMap has no started check, so each call invokes startLocation again while it is
            // enabled.
            if (mAMapLocEnabled) {
                if (mAMapLocationClient != null) {
                    mAMapLocationClient.startLocation();
                    Log.d("tag", "AMap LocationClient Version: " + mAMapLocationClient.getVersion());
                }
            }
        }
    }

    /**
     * Affects only the Baidu client; the AMap client keeps whatever state it was in.
     */
    public void restart() {
        synchronized (LocationService.class) {
            if (mBDLocationClient != null) {
                if (mLocNotification != null)
                    mBDLocationClient.enableLocInForeground(NOTIFICATION_ID_LOC, mLocNotification);
                mBDLocationClient.restart();
            }
        }
    }

    public void stop() {
        synchronized (LocationService.class) {
            // Foreground mode is dropped only when a notification was given, mirroring start. The
            // AMap client is stopped even when mAMapLocEnabled is false.
            if (mBDLocationClient != null && mBDLocationClient.isStarted()) {
                if (mLocNotification != null)
                    mBDLocationClient.disableLocInForeground(true);
                mBDLocationClient.stop();
            }

            if (mAMapLocationClient != null) {
                mAMapLocationClient.stopLocation();
            }
        }
    }


    public LocationClientOption getBDLocationClientOption() {
        return mBDLocationClientOption;
    }

    public AMapLocationClientOption getAMapLocationClientOption() {
        return mAMapLocationClientOption;
    }

    /**
     * Runs without the class lock and destroys only the AMap client; the Baidu client is left as
     * it is.
     */
    public void onDestroy() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
        }
    }
}
