package cn.veldevex.app.driver.commonlib.location;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 定位服务的基类：持有 LocationService（百度定位，可选高德定位），负责开始、重启、停止定位，
 * 以及保持 CPU 唤醒。定位结果通过 onBDLocationResult / onAMapLocationResult 交给子类。
 */
public abstract class BaseLocationService extends Service {

    private LocationService mLocationService;
    private LocationListener mLocationListener;
    private PowerManager.WakeLock mWakeLock;
    private boolean mLocStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化定位
     *
     * @param notification     前台定位的通知
     * @param locationInterval 定位间隔
     * @param gpsOnly          见 LocationService
     * @param amapLocEnabled   是否同时使用高德定位
     */
    protected void initBDLoc(Notification notification, int locationInterval, boolean gpsOnly, boolean amapLocEnabled) {
        synchronized (BaseLocationService.class) {
            if (mLocationService == null) {
                mLocationService = new LocationService(getApplicationContext(), notification, locationInterval,
                        gpsOnly, amapLocEnabled);
                mLocationListener = new LocationListener();
                mLocationService.registerListener(mLocationListener);
            }
        }
    }

    protected void startLoc() {
        synchronized (BaseLocationService.class) {
            if (mLocationService != null && !mLocStarted) {
                mLocationService.start();
                mLocStarted = true;
                LogHelper.d("loc", getClass().getSimpleName() + " startLoc");
                onLocStart();
            }
        }
    }

    protected void restartLoc() {
        synchronized (BaseLocationService.class) {
            if (mLocationService != null) {
                if (mLocStarted) {
                    mLocationService.restart();
                } else {
                    mLocationService.start();
                    mLocStarted = true;
                }
                LogHelper.d("loc", getClass().getSimpleName() + " restartLoc");
                onLocRestart();
            }
        }
    }

    protected void stopLoc() {
        synchronized (BaseLocationService.class) {
            if (mLocationService != null && mLocStarted) {
                mLocationService.stop();
                mLocStarted = false;
                LogHelper.d("loc", getClass().getSimpleName() + " stopLoc");
                onLocStop();
            }
        }
    }

    protected void onLocStart() {
    }

    protected void onLocRestart() {
    }

    protected void onLocStop() {
    }

    /**
     * 百度定位结果
     */
    public abstract void onBDLocationResult(BDLocation bdLocation);

    /**
     * 高德定位结果
     */
    public void onAMapLocationResult(AMapLocation aMapLocation) {
    }

    protected void acquireWakeLock(String tag) {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                mWakeLock.setReferenceCounted(false);
            }
        }
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    protected void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (BaseLocationService.class) {
            if (mLocationService != null) {
                stopLoc();
                mLocationService.unregisterListener(mLocationListener);
                mLocationService.onDestroy();
            }
        }
    }

    /**
     * 同时作为百度和高德的定位监听，结果转给服务
     */
    public class LocationListener extends BDAbstractLocationListener implements AMapLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                onBDLocationResult(bdLocation);
            }
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                onAMapLocationResult(aMapLocation);
            }
        }
    }
}
