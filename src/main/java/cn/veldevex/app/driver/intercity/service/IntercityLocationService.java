/*
 * Runs location tracking for intercity drivers and, while the driver is on duty, reports the
 * latest cached fix to the server on a fixed schedule. Location results are written to preferences
 * by onBDLocationResult and read back by the periodic report task, so the two share state only
 * through PreferenceHelper. Duty changes arrive as events or from the stored driver at creation,
 * and all pass through changeWorkStatus, which starts or stops tracking and reporting together. A
 * location toggle event can start or stop tracking alone, but never stops it while the driver is
 * working.
 */
package cn.veldevex.app.driver.intercity.service;

import android.util.Log;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.location.BaseLocationService;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NotificationUtil;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.intercity.activity.IntercityHomeActivity;
import cn.veldevex.app.driver.intercity.event.InterCityWorkStatusChangeEvent;

import com.baidu.location.BDLocation;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class IntercityLocationService extends BaseLocationService {
    private boolean isWork = false;
    private MMKV mmkv;

    public IntercityLocationService() {
        mmkv = MMKV.defaultMMKV();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("zhangn", "IntercityLocationService : onCreate==>IntercityLocationService");
        acquireWakeLock(IntercityLocationService.class.getName());
        initBDLoc(NotificationUtil.generateLocNotification(getApplicationContext(), IntercityHomeActivity.class), getPreferenceHelper().getFetchInterval(), !AppConfig.getInstance().isConfigRelease(), false);
        Driver driver = getDbHelper().getDriver();

        // A driver stored as working gets both tracking and reporting; anyone else gets tracking
        // only.
        if (driver != null && driver.isWork()) {
            changeWorkStatus(true);
        } else {
            startLoc();
        }

        // Registered after the initial start, so duty events are handled only once tracking is set
        // up.
        EventUtil.register(this);
    }

    /**
     * The isWork guard turns repeated calls into no-ops; for example onDestroy calling with false
     * when reporting never started returns at once.
     */
    private synchronized void changeWorkStatus(boolean work) {
        synchronized (IntercityLocationService.class) {
            if (isWork == work) {
                return;
            }
            isWork = work;

            if (work) {
                // Clearing the cached fix before starting keeps the first report, sent at once,
                // from carrying an old position.
                getPreferenceHelper().clearBDLocationData();

                startLoc();
                startReportLoc();
            } else {
                // Reporting stops before tracking, so no report runs against a location source
                // that is already off.
                stopReportLoc();

                stopLoc();
                getPreferenceHelper().clearBDLocationData();
            }
        }
    }

    ScheduledExecutorService scheduler;
    ScheduledFuture reportLocationHandle;

    private void startReportLoc() {
        // Each start creates a new two-thread scheduler; changeWorkStatus prevents a second start
        // without a stop in between.
        scheduler = Executors.newScheduledThreadPool(2, new NameThreadFactory("intercity_set_pos"));

        // The period comes from MMKV and defaults to 10 seconds; delay 0 sends the first report
        // immediately.
        int intervalSeconds = mmkv.getInt("KEY_INTERCITY_REPORT_LOC_PERIOD", 10);

        reportLocationHandle = scheduler.scheduleAtFixedRate(reportLocationWork, 0, intervalSeconds, TimeUnit.SECONDS);
    }


    private void stopReportLoc() {
        if (reportLocationHandle != null) {
            // cancel(true) interrupts a report in progress; shutdown then lets the scheduler
            // threads finish.
            reportLocationHandle.cancel(true);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    Runnable reportLocationWork = new Runnable() {
        @Override
        public void run() {
           // The catch keeps a failing run from throwing out of scheduleAtFixedRate, which would
           // cancel every later report.
           try {
                Driver driver = getDbHelper().getDriver();
                // Duty is checked again on each tick, so a driver who stopped working is not
                // reported even if the schedule is still running.
                if (driver == null || !driver.isWork()) {
                    return;
                }
                Log.e("zhangn", "IntercityLocationService : run==>report");
                // Latitude, longitude, type, speed and direction are the last values cached in
                // preferences; direction is cast to int, so 123.7 is sent as 123.
                getApi().intercityReportLoc(getPreferenceHelper().getToken(),
                        driver.getPhone(),
                        getPreferenceHelper().getLocationLatitude(),
                        getPreferenceHelper().getLocationLongitude(),
                        getPreferenceHelper().getLocationType(),
                        AndyUtils.getDeviceToken(IntercityLocationService.this),
                        getPreferenceHelper().getLocationSpeed(),
                        (int) getPreferenceHelper().getLocationDirection(),
                        new ReportHandler());
            } catch (Exception e) {

            }
        }
    };

    public void onEventMainThread(InterCityWorkStatusChangeEvent event) {
        EventUtil.removeEvent(event);
        // 1: work begins, 2: work ends
        if (event.status == 1) {
            changeWorkStatus(true);
        } else if (event.status == 2) {
            changeWorkStatus(false);
        }
    }

    public void onEventMainThread(LocToggleEvent event) {
        EventUtil.removeEvent(event);
        Driver d = getDbHelper().getDriver();
        if (event.open) {
            startLoc();
        } else {
            // Closing is refused while the driver works, so the report task keeps receiving fresh
            // fixes.
            if (d == null || !d.isWork()) {
                stopLoc();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("zhangn", "IntercityLocationService : onDestroy==>IntercityLocationService");
        EventUtil.unregister(this);
        // 解锁
        NotificationUtil.clearNotification(this, 10003);
        releaseWakeLock();

        // Stops reporting and tracking last, after the event bus is unregistered so no duty event
        // can restart them.
        changeWorkStatus(false);
    }

    @Override
    public void onBDLocationResult(BDLocation result) {
        // Every result is cached, including failed ones; only GPS, network and offline fixes reach
        // the location observers.
        getPreferenceHelper().putBDLocation(result);
        // 发送结果
        if (result.getLocType() == BDLocation.TypeGpsLocation
                || result.getLocType() == BDLocation.TypeNetWorkLocation
                || result.getLocType() == BDLocation.TypeOffLineLocation) {
            sendLocationEvent(result);
        }
    }

    private void sendLocationEvent(BDLocation result) {
        BaseApplication.getInstance().notifyLocationObserver(result);
    }

    public ServerApi getApi() {
        // The application must be a BaseApplication, or this cast throws; the same holds for the
        // two getters below.
        return ((BaseApplication) getApplication()).getApi();
    }

    public DBHelper getDbHelper() {
        return ((BaseApplication) getApplication()).getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {
        return ((BaseApplication) getApplication()).getPreferenceHelper();
    }

    /**
     * The handler only logs; a failed report is not retried, and the next scheduled tick sends a
     * fresh one.
     */
    class ReportHandler extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject data) {
            LogHelper.e(IntercityLocationService.class, data.toString());
        }

        @Override
        public void onError(int errorId, String message) {
            LogHelper.e(IntercityLocationService.class, "位置上报失败");
        }

        @Override
        public void onFailure(Throwable t) {
            String message = "";
            if (t != null) {
                message = t.getMessage();
            } else {
                message = "位置上报异常";
            }

            LogHelper.e(IntercityLocationService.class, message);
        }
    }

}
