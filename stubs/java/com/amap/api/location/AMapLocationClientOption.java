// Stand-in for the AMap location SDK's AMapLocationClientOption (not served): the request
// settings of an AMapLocationClient. Only the interval and once-location change what the
// stand-in does.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    private static AMapLocationProtocol sLocationProtocol = AMapLocationProtocol.HTTP;

    AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    boolean mGpsFirst;
    long mHttpTimeOut = 30000;
    long mInterval = 2000;
    boolean mNeedAddress = true;
    boolean mOnceLocation;
    boolean mOnceLocationLatest;
    boolean mWifiScan = true;
    boolean mLocationCacheEnable = true;
    boolean mMockEnable;
    boolean mSensorEnable;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        sLocationProtocol = protocol;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        mHttpTimeOut = httpTimeOut;
        return this;
    }

    /** 定位间隔（毫秒），最小1000 */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = Math.max(1000, interval);
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        mOnceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        mWifiScan = wifiScan;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        mLocationCacheEnable = enable;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        mSensorEnable = sensorEnable;
        return this;
    }
}
