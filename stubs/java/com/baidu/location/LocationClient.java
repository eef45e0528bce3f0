// Stand-in for the Baidu location SDK's LocationClient (not served; the real one is a device
// service). While started, it reports to each registered listener, every scan span (once if the
// span is under 1000 ms), the newest location that the host's android LocationManager holds, as
// given; when the option asks for the address, the fix is named by its coordinates (the reverse
// geocoding server is not here). When the host holds none, the fix carries no coordinates and a
// failure type.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    /** 定位失败：设备未提供任何位置 */
    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private static boolean sAgreePrivacy;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private int mForegroundId;

    private final Runnable mLocateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        if (!sAgreePrivacy) {
            throw new IllegalStateException("请先调用LocationClient.setAgreePrivacy(true)");
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocateRunnable);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateRunnable);
    }

    public void restart() {
        stop();
        start();
    }

    public String getVersion() {
        return "0.0.0";
    }

    public void enableLocInForeground(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(id, notification);
            mForegroundId = id;
        }
    }

    public void disableLocInForeground(boolean removeNotification) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && removeNotification && mForegroundId != 0) {
            manager.cancel(mForegroundId);
        }
        mForegroundId = 0;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location location = newestHostLocation();
        if (location == null) {
            result.locType = TYPE_CRITERIA_EXCEPTION;
            result.locTypeDescription = "定位失败，设备没有可用的位置";
            return result;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        result.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.locTypeDescription = gps ? "GPS定位成功" : "网络定位成功";
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        if (location.hasAltitude()) {
            result.altitude = location.getAltitude();
        }
        result.radius = location.getAccuracy();
        result.speed = location.getSpeed() * 3.6f;
        if (location.hasBearing()) {
            result.direction = location.getBearing();
        }
        long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
        if (mOption.mIsNeedAddress) {
            result.address = new Address(String.format(Locale.CHINA, "北纬%.5f 东经%.5f", result.latitude, result.longitude));
        }
        return result;
    }

    private Location newestHostLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // 没有定位权限的提供者跳过
            }
        }
        return newest;
    }
}
