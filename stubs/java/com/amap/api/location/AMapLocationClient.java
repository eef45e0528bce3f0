// Stand-in for the AMap location SDK's AMapLocationClient (not served; the real one is a device
// service). While started, it reports to its listener, every interval (once when once-location is
// set), the newest location that the host's android LocationManager holds, as given. When the
// host holds none, the fix carries a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mLocateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = locate();
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
            if (mOption.mOnceLocation || mOption.mOnceLocationLatest) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, mOption.mInterval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getVersion() {
        return "0.0.0";
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mLocateRunnable);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateRunnable);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        Location location = newestHostLocation();
        if (location == null) {
            return new AMapLocation(LocationManager.GPS_PROVIDER, AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        AMapLocation result = new AMapLocation(location);
        result.setLocationType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_NETWORK);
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
