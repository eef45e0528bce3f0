/*
 * Keeps Baidu location running while the stored driver is at work, stores each fix through
 * PreferenceHelper and reports the latest stored position to the server on a timer. startReportLoc
 * puts three repeating tasks on one shared pool: the single-position report, an optional batch
 * upload of buffered fixes, and a check that restarts location when callbacks stop arriving or
 * keep returning unusable fix types. Work-status, watchdog, foreground and toggle events from the
 * event bus drive changeWorkStatus, which starts location before reporting and stops reporting
 * before location. The position buffer, failure counters and check counters are read and changed
 * under the ReportLocationService.class lock.
 */
package cn.veldevex.app.driver.service;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.event.AppToForegroundEvent;
import cn.veldevex.app.driver.commonlib.event.GPSChangeEvent;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerOffLineEvent;
import cn.veldevex.app.driver.commonlib.location.BaseLocationService;
import cn.veldevex.app.driver.commonlib.location.LocationUtils;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.model.Position;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.DBManager;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NotificationUtil;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.UpLoadLogUtils;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.CheckReportLocEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.LocInfo;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ReportLocationService extends BaseLocationService {

    private static final String TAG = "loc";

    /**
     * Created by the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the service; the batch task posts its staggered uploads through it.
     */
    private Handler mHandler;

    /**
     * Current work state; changeWorkStatus compares against it so that only real transitions start
     * or stop anything.
     */
    private boolean isWork = false;

    /**
     * Time of the first failed report in the current failure window; null after a success or after
     * the failure notification has been shown.
     */
    private Long mLastReportLocationFailTime = null;

    /**
     * 10 * 60 * 1000 = 600000 ms, the failure window setPosError waits before notifying.
     */
    private final long mMaxIntervalTime = 10 * 60 * 1000;  //定位失败最大的时间间隔 10分钟

    private final boolean mAMapLocEnabled = false;

    /**
     * Built lazily by startReportLoc and shut down and nulled by stopReportLoc, so every restart
     * gets a fresh pool.
     */
    private ScheduledExecutorService mScheduler;

    /**
     * Fixes waiting for batch upload; a fix leaves the list only when a batch containing it
     * succeeds, so failed fixes are sent again in the next cycle.
     */
    private List<Position> mPositions = new ArrayList<>();

    /**
     * Becomes true when the batch task is scheduled; onBDLocationResult also rechecks the batch
     * preference before buffering.
     */
    private boolean mEnableBatchSetPos = false;

    /**
     * A null task field means the task is not scheduled; startReportLoc schedules only null tasks,
     * and the CheckReportLocEvent handler treats a null or cancelled report task as dead.
     */
    private ScheduledFuture mReportLocTask;

    private ScheduledFuture mBatchSetPosTask;

    private ScheduledFuture mCheckLocTask;

    /**
     * Kept so that unRegisterPhoneStateReceiver can pass LISTEN_NONE to the same manager used for
     * registration.
     */
    private TelephonyManager mTelephonyManager;

    /**
     * Persists each call-state change into PreferenceHelper so other code can read the current
     * phone state.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LogHelper.d("tag", "PhoneStateListener: " + state);
            getPreferenceHelper().setPhoneState(state);
        }
    };

    /**
     * Created with a null Handler, so onChange is not posted through a Looper.
     */
    private ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Reads the GPS provider state fresh on every change of the allowed-providers setting
            // and broadcasts it as a GPSChangeEvent.
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = manager
                    .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            EventUtil.sendEvent(new GPSChangeEvent(gpsEnabled));
            LogHelper.d("tag", "mGpsMonitor gpsEnabled:" + gpsEnabled);
        }
    };

    /**
     * These three getters cast the application to BaseApplication and return its shared API,
     * database and preference helpers.
     */
    public ServerApi getApi() {
        return ((BaseApplication)getApplication()).getApi();
    }

    public DBHelper getDbHelper() {
        return ((BaseApplication)getApplication()).getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {
        return ((BaseApplication)getApplication()).getPreferenceHelper();
    }

    public ReportLocationService() {
        mHandler = new Handler();
    }

    /**
     * Acquires the wake lock and sets up Baidu location with a notification leading to
     * HomeActivity, the fetch interval from preferences and the debug flag set to the inverse of
     * the release config; observers and the event bus are registered last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 1);

        acquireWakeLock(ReportLocationService.class.getName());

        //init bd loc
        initBDLoc(NotificationUtil.generateLocNotification(getApplicationContext(),
                        HomeActivity.class),
                getPreferenceHelper().getFetchInterval(), !AppConfig.getInstance().isConfigRelease(),
                false);

        // Restores tracking when the service is recreated: a stored driver who is at work gets
        // location and reporting started at once.
        Driver driver = getDbHelper().getDriver();
        if (driver != null && driver.isWork()) {
            changeWorkStatus(true);
        }

        registerGPSChangeReceiver();
        registerPhoneStateReceiver();
        EventUtil.register(this);
    }

    /**
     * Both the instance monitor and the class lock are taken; the class lock is the one shared
     * with the buffer and counter code. Starting clears the stored Baidu fix before location
     * starts, so an old fix is not reported; stopping clears it after location has stopped. A
     * second call with the same value returns at once, as when onDestroy stops a service that
     * never started work.
     */
    private synchronized void changeWorkStatus(boolean work) {
        synchronized (ReportLocationService.class) {
            if (isWork == work) {   //避免重复操作
                return;
            }
            isWork = work;
            if (work) {
                getPreferenceHelper().clearBDLocationData();
                startLoc();
                startReportLoc();
            } else {
                stopReportLoc();
                stopLoc();
                getPreferenceHelper().clearBDLocationData();
            }
        }
    }

    /**
     * Hooks called by BaseLocationService when location starts, restarts or stops; each only
     * uploads a log entry.
     */
    @Override
    protected void onLocStart() {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 3);
    }

    @Override
    protected void onLocRestart() {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 5);
    }

    @Override
    protected void onLocStop() {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 4);
    }

    /**
     * Only null task fields are scheduled, so a repeated call does not create duplicate tasks.
     * With fetch 5 s and upload 10 s, reports run at 5, 15, 25 s, batch uploads at 10, 20 s and
     * checks at 5, 10, 15 s.
     */
    private void startReportLoc() {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 10);

        synchronized (ReportLocationService.class) {
            if (mScheduler == null) {
                mScheduler = Executors.newScheduledThreadPool(10, new NameThreadFactory("set_pos_thread"));
            }

            //上传坐标周期
            int uploadInterval = getPreferenceHelper().getUploadInterval();

            //获取坐标周期
            int fetchInterval = getPreferenceHelper().getFetchInterval();
            if (mReportLocTask == null) {
                mReportLocTask = mScheduler.scheduleAtFixedRate(mReportLocRunnable, fetchInterval, uploadInterval, TimeUnit.SECONDS);
            }

            // The batch task is created only when the preference allows batch upload at start
            // time.
            if (mBatchSetPosTask == null && getPreferenceHelper().getAllowBatchUpload()) {
                mEnableBatchSetPos = true;
                mBatchSetPosTask = mScheduler.scheduleAtFixedRate(mBatchSetPosRunnable, uploadInterval, uploadInterval, TimeUnit.SECONDS);
            }

            if (mCheckLocTask == null) {
                mCheckLocTask = mScheduler.scheduleAtFixedRate(mCheckLocRunnable, fetchInterval, fetchInterval, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Does not hold the class lock; cancel(true) interrupts a running task, and the pool is shut
     * down and nulled so the next startReportLoc builds a new one.
     */
    private void stopReportLoc() {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 11);

        if (mReportLocTask != null) {
            mReportLocTask.cancel(true);
            mReportLocTask = null;
        }
        if (mBatchSetPosTask != null) {
            mBatchSetPosTask.cancel(true);
            mBatchSetPosTask = null;
        }
        if (mCheckLocTask != null) {
            mCheckLocTask.cancel(true);
            mCheckLocTask = null;
        }
        if (mScheduler != null && !mScheduler.isShutdown()) {
            mScheduler.shutdown();
            mScheduler = null;
        }
    }

    /**
     * Every fix is stored whatever its type, but only GPS, network and offline types are passed to
     * the location observers. Buffering for batch upload needs both the flag and the preference.
     */
    @Override
    public void onBDLocationResult(final BDLocation bdLocation) {
        int locType = bdLocation.getLocType();
        if (mEnableBatchSetPos && getPreferenceHelper().getAllowBatchUpload()) {
            //保存位置信息
            addToPositions(bdLocation);
        }

        // 保存定位结果
        saveBDLocationResult(bdLocation);

        // 发送定位事件
        if (locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation) {
            sendLocationEvent(bdLocation);
        }
    }

    /**
     * Converts the fix and attaches the current order id when an order exists; the list is
     * appended under the class lock because the batch task copies it from a pool thread.
     */
    private void addToPositions(BDLocation bdLocation) {
        Position position = AndyUtils.convertPosition(bdLocation);
        IOrder order = getDbHelper().getCurrentOrder();
        if (order != null) {
            position.setOrderId(order.getIOrderId());
        }
        if (position != null) {
            synchronized (ReportLocationService.class) {
                mPositions.add(position);
            }
        }
    }

    /**
     * Only results with error code 0 are stored.
     */
    @Override
    public void onAMapLocationResult(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            // 保存定位结果
            saveAMapLocationResult(aMapLocation);
        }
    }

    /**
     * Copies the fix fields and the formatted current time into a LocInfo row; the Baidu location
     * type is stored as the error code.
     */
    private void saveLocResultToDB(BDLocation location) {
        LocInfo locInfo = new LocInfo();

        locInfo.setAddress(location.getAddrStr());
        locInfo.setAltitude(location.getAltitude());
        locInfo.setCreateTime(TimeUtil.formatDate(System.currentTimeMillis()));
        locInfo.setErrorCode(location.getLocType());
        locInfo.setLatitude(location.getLatitude());
        locInfo.setLontitude(location.getLongitude());
        locInfo.setLocationDescribe(location.getLocationDescribe());
        locInfo.setRadius(location.getRadius());
        locInfo.setSpeed(location.getSpeed());

        DBManager.getInstance().insertLocInfo(locInfo);
    }

    /**
     * 保存百度定位结果
     */
    private void saveBDLocationResult(BDLocation bdLocation) {
        // The report task reads latitude, longitude, speed and the other fields back from
        // PreferenceHelper, not from this fix object.
        getPreferenceHelper().putBDLocation(bdLocation);
    }

    /**
     * 保存高德定位结果
     */
    private void saveAMapLocationResult(AMapLocation aMapLocation) {
        getPreferenceHelper().putAMapLocation(aMapLocation);
    }

    private void sendLocationEvent(BDLocation bdLocation) {
        BaseApplication.getInstance().notifyLocationObserver(bdLocation);
    }

    /**
     * The event bus is unregistered before work stops, then notification 10003 is cleared, the
     * wake lock released, reporting and location stopped and both observers removed.
     */
    @Override
    public void onDestroy() {
        UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 2);
        super.onDestroy();

        EventUtil.unregister(this);

        NotificationUtil.clearNotification(this, 10003);

        releaseWakeLock();

        changeWorkStatus(false);

        unregisterGPSChangeReceiver();
        unRegisterPhoneStateReceiver();
    }

    private void registerGPSChangeReceiver() {
        // Watches the LOCATION_PROVIDERS_ALLOWED secure setting; false means only that exact URI,
        // not its descendants, triggers onChange.
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false,
                mGpsMonitor);

    }

    private void unregisterGPSChangeReceiver() {
        getContentResolver().unregisterContentObserver(mGpsMonitor);

    }

    private void registerPhoneStateReceiver() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unRegisterPhoneStateReceiver() {
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Status 1 starts work; any other status stops it.
     */
    public synchronized void onEventMainThread(BDLocWorkStatusEvent event) {
        synchronized (ReportLocationService.class) {
            EventUtil.removeEvent(event);
            UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 8);
            if (event.status == 1) {  //开工
                changeWorkStatus(true);
            } else {    //收工
                changeWorkStatus(false);
            }
        }
    }

    /**
     * Watchdog for reporting: while the driver is at work, a missing, shut-down or terminated
     * pool, or a missing or cancelled report task, causes a full stop and start, which rebuilds
     * the pool and all three tasks. The batch and check tasks are not inspected.
     */
    public void onEventMainThread(CheckReportLocEvent event) {
        EventUtil.removeEvent(event);
        Driver driver = getDbHelper().getDriver();
        if (driver != null && driver.isWork()) {
            if (mScheduler == null
                    || mScheduler.isShutdown()
                    || mScheduler.isTerminated()
                    || mReportLocTask == null
                    || mReportLocTask.isCancelled()) {
                LogHelper.e("tag", "=========> restart report loc task <=========");
                stopReportLoc();
                startReportLoc();
            }
        }
    }

    /**
     * Returning to the foreground restarts location, but only for a driver at work.
     */
    public void onEventMainThread(AppToForegroundEvent event) {
        EventUtil.removeEvent(event);
        Driver driver = getDbHelper().getDriver();
        if (driver != null && driver.isWork()) {
            restartLoc();
        }
    }

    /**
     * Opening always starts location; closing stops it only when there is no driver or the driver
     * is not at work, so a working driver keeps being tracked.
     */
    public void onEventMainThread(LocToggleEvent event) {
        EventUtil.removeEvent(event);
        Driver driver = getDbHelper().getDriver();
        if (event.open) {
            startLoc();
        } else {
            if (driver == null || !driver.isWork()) {
                stopLoc();
            }
        }
    }

    /**
     * Copies the buffer under the lock so uploads work on a snapshot while new fixes keep
     * arriving. Groups go out 500 ms apart through mHandler: 250 buffered fixes give groups of
     * 100, 100 and 50 sent at 0, 500 and 1000 ms. Nothing is removed here; BatchSetPosCallback
     * removes a group only on success.
     */
    private Runnable mBatchSetPosRunnable = new Runnable() {

        @Override
        public void run() {
            final Driver driver = getDbHelper().getDriver();
            if (driver != null && driver.isWork()) {
                List<Position> positions = new ArrayList<>();
                synchronized (ReportLocationService.class) {
                    positions.addAll(mPositions);
                }
                List<List<Position>> groupPositions = groupPositions(positions);
                if (groupPositions != null && groupPositions.size() > 0) {
                    for (int i = 0; i < groupPositions.size(); i++) {
                        final List<Position> mGroupPositionList = groupPositions.get(i);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getApi().batchSetPos(getPreferenceHelper().getToken(), driver.getPhone(), driver.getId(), AndyUtils.getDeviceToken(ReportLocationService.this), mGroupPositionList, new BatchSetPosCallback(mGroupPositionList));
                            }
                        }, i * 500);
                    }

                }
                UpLoadLogUtils.uploadLog(ReportLocationService.this, getDbHelper(), getPreferenceHelper(), getApi(), 7);
            }
        }
    };

    /**
     * Integer division gives the number of full groups of 100 and any remainder becomes one last
     * group; 250 fixes give 2 full groups plus 50, 200 give exactly 2, and null or empty input
     * gives an empty list. The groups are subList views of the snapshot passed in.
     */
    private List<List<Position>> groupPositions(List<Position> positions) {
        List<List<Position>> groupPositions = new ArrayList<>();
        if (positions != null && positions.size() > 0) {
            int limit = 100;
            int fullGroupSize = positions.size() / limit;
            for (int i = 0; i < fullGroupSize; i++) {
                List<Position> temp = positions.subList(i * limit, (i + 1) * limit);
                groupPositions.add(temp);
            }

            if (positions.size() > limit * fullGroupSize) {
                List<Position> temp = positions.subList(limit * fullGroupSize, positions.size());
                groupPositions.add(temp);
            }
        }
        return groupPositions;
    }

    /**
     * Holds its own group, so a success removes exactly the fixes that were sent; errors and
     * failures only log, leaving those fixes buffered for the next cycle.
     */
    private class BatchSetPosCallback extends CallbackHandler {

        private List<Position> mPositionList;

        private BatchSetPosCallback(List<Position> positions) {
            this.mPositionList = positions;
        }

        @Override
        public void onSuccess(JSONObject object) {
            LogHelper.d(TAG, "batchSetPos onSuccess: " + object.toString());
            clearUploadSuccessPositions(mPositionList);
        }

        @Override
        public void onError(int errorCode, String report) {
            LogHelper.e(TAG, "batchSetPos onError: " + report);
        }

        @Override
        public void onFailure(Throwable e) {
            LogHelper.e(TAG, "batchSetPos onFailure: " + e.getMessage());
        }

    }

    /**
     * removeAll matches by equals, so only buffer entries equal to the uploaded group are dropped;
     * fixes added after the snapshot stay.
     */
    private void clearUploadSuccessPositions(List<Position> positions) {
        synchronized (ReportLocationService.class) {
            if (mPositions != null) {
                mPositions.removeAll(positions);
            }
        }
    }

    /**
     * Adds one to the error count of each fix in the given list, under the class lock.
     */
    private void addErrorPositions(List<Position> positions) {
        synchronized (ReportLocationService.class) {
            if (positions != null && positions.size() > 0) {
                for (Position position : positions) {
                    position.setErrorCount(position.getErrorCount() + 1);
                }
            }
        }
    }

    /**
     * Sends the last stored location whenever a driver is stored, sending an empty order id when
     * there is no current order. Driver type 4 goes to taxiSetPos, type 5 to daiJiaSetPos and
     * every other type to setPos, each with the same fields: direction truncated to int and
     * altitude passed through keepTwo. Each call gets a new ReportHandler.
     */
    private Runnable mReportLocRunnable = new Runnable() {

        @Override
        public void run() {
            Driver driver = getDbHelper().getDriver();
            if (driver != null) {
                IOrder order = getDbHelper().getCurrentOrder();
                String orderId = "";
                if (order != null) {
                    orderId = String.valueOf(order.getIOrderId());
                }
                LogHelper.d(TAG, "report location is running...");
                if (driver.getDriverType() == 4) {
                    getApi().taxiSetPos(getPreferenceHelper().getToken(),
                            driver.getId(), driver.getPhone(),
                            orderId, getPreferenceHelper().getLocationLatitude(),
                            getPreferenceHelper().getLocationLongitude(),
                            getPreferenceHelper().getLocationSpeed(),
                            (int) getPreferenceHelper().getLocationDirection(),
                            getPreferenceHelper().getLocationTimeString(),
                            getPreferenceHelper().getLocationType(),
                            BigDecimalUtil.keepTwo(getPreferenceHelper().getLocationAltitude()),
                            AndyUtils.getDeviceToken(ReportLocationService.this),
                            new ReportHandler());
                } else if (driver.getDriverType() == 5) {
                    getApi().daiJiaSetPos(getPreferenceHelper().getToken(),
                            driver.getId(), driver.getPhone(),
                            orderId, getPreferenceHelper().getLocationLatitude(),
                            getPreferenceHelper().getLocationLongitude(),
                            getPreferenceHelper().getLocationSpeed(),
                            (int) getPreferenceHelper().getLocationDirection(),
                            getPreferenceHelper().getLocationTimeString(),
                            getPreferenceHelper().getLocationType(),
                            BigDecimalUtil.keepTwo(getPreferenceHelper().getLocationAltitude()),
                            AndyUtils.getDeviceToken(ReportLocationService.this),
                            new ReportHandler());
                } else {
                    getApi().setPos(getPreferenceHelper().getToken(),
                            driver.getId(), driver.getPhone(),
                            orderId, getPreferenceHelper().getLocationLatitude(),
                            getPreferenceHelper().getLocationLongitude(),
                            getPreferenceHelper().getLocationSpeed(),
                            (int) getPreferenceHelper().getLocationDirection(),
                            getPreferenceHelper().getLocationTimeString(),
                            getPreferenceHelper().getLocationType(),
                            BigDecimalUtil.keepTwo(getPreferenceHelper().getLocationAltitude()),
                            AndyUtils.getDeviceToken(ReportLocationService.this),
                            new ReportHandler());
                }
                UpLoadLogUtils.uploadLog(ReportLocationService.this, getDbHelper(), getPreferenceHelper(), getApi(), 6);
            }
        }
    };

    /**
     * A success ends the failure window, clears notification 10001, checks the returned work
     * status and flushes the error counters; an error and a failure are both counted and both feed
     * the 10-minute window.
     */
    private class ReportHandler extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject object) {
            mLastReportLocationFailTime = null;
            NotificationUtil.clearNotification(ReportLocationService.this, 10001);
            LogHelper.info(TAG, "setPos onSuccess: " + object.toString());
            timeoutOffLine(object);
            uploadSetPosErrorLog();
        }

        @Override
        public void onError(int errorCode, String report) {
            LogHelper.e(TAG, "setPos onError: " + report);
            setPosError();
            countSetPosError();
        }

        @Override
        public void onFailure(Throwable throwable) {
            LogHelper.e(TAG, "setPos onFailure: " + throwable.getMessage());
            setPosError();
            countSetPosError();
        }

    }

    /**
     * A null response or a missing workStatus gives -1; only workStatus 0 for a driver of type 3
     * who is at work sends OwnerOffLineEvent.
     */
    private void timeoutOffLine(JSONObject object) {
        int workStatus = -1;
        if (object != null) {
            workStatus = object.optInt("workStatus", -1);
        }
        if (workStatus == 0) {
            Driver driver = getDbHelper().getDriver();
            if (driver != null && driver.getDriverType() == 3 && driver.isWork()) {
                EventUtil.sendEvent(new OwnerOffLineEvent(getString(R.string.text_unwork_content)));
            }
        }
    }

    /**
     * Counters live in preferences, so they survive a restart. The first failure stores the
     * current time and count 1; each later one adds one, so three failures give count 3 with the
     * time of the first.
     */
    private synchronized void countSetPosError() {
        synchronized (ReportLocationService.class) {
            long first = getPreferenceHelper().getSetPosErrorFirstTime();
            if (first > 0) {
                int count = getPreferenceHelper().getSetPosErrorCount();
                count++;
                getPreferenceHelper().setSetPosErrorCount(count);
            } else {
                getPreferenceHelper().setSetPosErrorFirstTime(System.currentTimeMillis());
                getPreferenceHelper().setSetPosErrorCount(1);
            }
        }
    }

    /**
     * Runs after a successful report; only with network available does it upload the log when
     * failures were counted and then reset the counters to -1 and 0. Without network the counters
     * stay for the next success.
     */
    private synchronized void uploadSetPosErrorLog() {
        synchronized (ReportLocationService.class) {
            if (AndyUtils.isNetworkAvailable(this)) {
                long first = getPreferenceHelper().getSetPosErrorFirstTime();
                int count = getPreferenceHelper().getSetPosErrorCount();
                if (first > 0 && count > 0) {
                    UpLoadLogUtils.uploadLog(this, getDbHelper(), getPreferenceHelper(), getApi(), 9);
                }
                getPreferenceHelper().setSetPosErrorFirstTime(-1);
                getPreferenceHelper().setSetPosErrorCount(0);
            }
        }
    }

    /**
     * The first failure opens a window; a later failure more than 10 minutes after it shows the
     * notification and closes the window. Failures at 0, 4 and 11 minutes notify at 11; one at 12
     * minutes opens a new window, and a success in between also resets it.
     */
    private void setPosError() {
        synchronized (ReportLocationService.class) {
            long now = System.currentTimeMillis();
            if (mLastReportLocationFailTime != null) {
                if ((now - mLastReportLocationFailTime) > mMaxIntervalTime) {
                    mLastReportLocationFailTime = null;
                    sendReportLocFailNotification();
                }
            } else {
                mLastReportLocationFailTime = now;
            }
        }
    }

    /**
     * The notification opens system settings, and the offline sound plays with it.
     */
    private void sendReportLocFailNotification() {
        NotificationUtil.showNotification(this, getString(R.string.app_name), getString(R.string.app_name), getString(R.string.text_report_location_fail_content), new Intent(Settings.ACTION_SETTINGS), true, 10001);
        playTipsAudio(R.raw.offline);
    }

    /**
     * Raises the music stream to 80% of its maximum, truncated (a maximum of 15 gives 12), plays
     * the sound, and on completion restores the earlier volume and releases the player; the volume
     * is restored only through the completion listener.
     */
    private void playTipsAudio(final int resId) {
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int originCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * 0.8), AudioManager.FLAG_PLAY_SOUND);

        final int finalOriginCurrent = originCurrent;
        MediaPlayer mediaPlayer = MediaPlayer.create(this, resId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, finalOriginCurrent, AudioManager.FLAG_PLAY_SOUND);
                mp.release();
            }
        });
        mediaPlayer.start();
    }


    /**
     * Checks run only while the stored driver is at work.
     */
    private Runnable mCheckLocRunnable = new Runnable() {
        @Override
        public void run() {
            final Driver driver = getDbHelper().getDriver();
            if (driver != null && driver.isWork()) {
                checkBDLocService();
            }
        }
    };

    /**
     * A callback counts as stale when older than three fetch intervals; with fetch 5 s that is
     * more than 15000 ms, and two stale checks in a row restart location and skip the type check.
     * Separately, six consecutive stored fixes that are not GPS, network or offline restart
     * location, which at one check per 5 s takes 30 s.
     */
    private void checkBDLocService() {
        synchronized (ReportLocationService.class) {
            long bdCallBackTime = getPreferenceHelper().getBDLocationCallBackTime();
            int fetchInterval = getPreferenceHelper().getFetchInterval();
            long now = System.currentTimeMillis();
            LogHelper.d("loc", "上次定位回调时间: " + LocationUtils.formatTimeMillis(bdCallBackTime, "yyyy-MM-dd HH:mm:ss") + ", 当前时间: " + LocationUtils.formatTimeMillis(now, "yyyy-MM-dd HH:mm:ss"));
            if (now - bdCallBackTime > fetchInterval * 3 * 1000) {
                mLocCallbackFailCount++;
                if (mLocCallbackFailCount >= 2) {
                    restartLoc();
                    mLocCallbackFailCount = 0;
                    return;
                }
            } else {
                mLocCallbackFailCount = 0;
            }

            int locationType = getPreferenceHelper().getLocationType();
            if (locationType == BDLocation.TypeGpsLocation
                    || locationType == BDLocation.TypeNetWorkLocation
                    || locationType == BDLocation.TypeOffLineLocation) {
                mLocTypeErrorCount = 0;
            } else {
                mLocTypeErrorCount++;
                if (mLocTypeErrorCount >= 6) {
                    restartLoc();
                    mLocTypeErrorCount = 0;
                }
            }
        }
    }

    /**
     * Consecutive stale-callback checks; touched only inside checkBDLocService under the class
     * lock.
     */
    private int mLocCallbackFailCount = 0;

    /**
     * Consecutive checks with an unusable location type; also reset by a restart.
     */
    private int mLocTypeErrorCount = 0;
}
