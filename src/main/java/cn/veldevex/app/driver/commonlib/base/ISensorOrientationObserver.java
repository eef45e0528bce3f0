/*
 * Callback through which SensorOrientationObservable delivers each orientation reading as a float.
 */
package cn.veldevex.app.driver.commonlib.base;

public interface ISensorOrientationObserver {
    void onReceiveOrientation(float orientation);
}
