// Stand-in for the AMap location SDK's AMapLocation (not served): one fix, an android Location
// with an error code (0 = success) and a location type.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** 定位结果来自GPS */
    static final int LOCATION_TYPE_GPS = 1;
    /** 定位结果来自网络 */
    static final int LOCATION_TYPE_NETWORK = 5;
    /** 定位失败：设备未提供任何位置 */
    static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private int mErrorCode;
    private int mLocationType;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode) {
        super(provider);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getLocationType() {
        return mLocationType;
    }

    void setLocationType(int locationType) {
        mLocationType = locationType;
    }
}
