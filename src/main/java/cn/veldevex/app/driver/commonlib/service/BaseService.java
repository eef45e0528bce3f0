/*
 * Shared base for the app's started services. It holds at most one partial wake lock and hands out
 * the API client, database helper and preference helper that the application object owns.
 */
package cn.veldevex.app.driver.commonlib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;

public class BaseService extends Service {

    /**
     * Null when no lock is held. releaseWakeLock checks it, so releasing without a prior acquire
     * does nothing.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * A second call before releaseWakeLock overwrites the field, leaving only the newest lock
     * reachable for release.
     */
    public void acquireWakeLock(String tag) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Returning null means clients cannot bind, so subclasses run only as started services.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each getter casts the Application to BaseApplication, so the app's application class must
     * extend it or a ClassCastException is thrown.
     */
    public ServerApi getApi() {
        return ((BaseApplication) getApplication()).getApi();
    }

    public DBHelper getDbHelper() {
        return ((BaseApplication) getApplication()).getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {
        return ((BaseApplication) getApplication()).getPreferenceHelper();
    }

}
