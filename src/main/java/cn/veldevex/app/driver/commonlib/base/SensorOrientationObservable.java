/*
 * Single process-wide hub that fans orientation readings out to registered observers. init stores
 * the context that startListenSensor later hands to a new SensorOrientationService, so init should
 * come first. Starting while a service exists does nothing; otherwise the service's change
 * callback forwards each reading to every non-null observer in registration order. Stopping stops
 * and drops the service so the next start builds a fresh one, while observers stay registered
 * throughout.
 */
package cn.veldevex.app.driver.commonlib.base;

import android.content.Context;

import cn.veldevex.app.driver.map.listener.SensorOrientationService;

import java.util.ArrayList;
import java.util.List;

public class SensorOrientationObservable {
    /**
     * Duplicates are allowed, so an observer added twice hears each reading twice. A single remove
     * call takes out only its first occurrence.
     */
    private List<ISensorOrientationObserver> mOrientationObserverList = new ArrayList<>(0);
    SensorOrientationService mOrientationService;

    private Context mContext;

    private SensorOrientationObservable() {

    }

    private static class LazyHolder {
        private static final SensorOrientationObservable INSTANCE = new SensorOrientationObservable();
    }

    public static SensorOrientationObservable getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void startListenSensor() {
        if (mOrientationService == null) {
            mOrientationService = new SensorOrientationService(mContext);
            mOrientationService.setOnOrientationChangeListener(new SensorOrientationService.OnOrientationChangeListener() {
                @Override
                public void onOrientationChanged(float orientation) {
                    notifyObserver(orientation);

                }
            });
            mOrientationService.start();
        }
    }

    public void stopListenSensor() {
        if (mOrientationService != null) {
            mOrientationService.stop();
            mOrientationService = null;
        }
    }

    private void notifyObserver(float mCurrentDegree){
        for (ISensorOrientationObserver observer : mOrientationObserverList){
            if (observer == null){
                continue;
            }
            observer.onReceiveOrientation(mCurrentDegree);
        }
    }

    public void addObserver(ISensorOrientationObserver observer){
        if (mOrientationObserverList != null){
            mOrientationObserverList.add(observer);
        }
    }

    public void removeObserver(ISensorOrientationObserver observer){
        if (mOrientationObserverList != null){
            mOrientationObserverList.remove(observer);
        }
    }

}
