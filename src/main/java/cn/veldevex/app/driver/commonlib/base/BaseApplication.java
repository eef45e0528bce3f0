/*
 * Holds the process-wide singleton that builds shared services at startup and runs the cycle that
 * announces pushed orders one at a time. onCreate stores the instance, then creates the thread
 * pool and the preference and database helpers, lets the subclass finish its setup, and configures
 * logging, the image loader and the server API before copying the map style asset in the
 * background. Order pushes arrive through the onEventMainThread handlers, and mHandler turns show
 * and close messages into playOrShowNewOrder and stopPlayAndShow. isPlaying and currentOrder are
 * shared between these so that a second order waits until the first is closed. It also keeps a
 * bounded list of recently executed order ids and hands location fixes to registered observers.
 */
package cn.veldevex.app.driver.commonlib.base;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.constant.BroadGrabOrdersData;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.event.AcceptSuccessEvent;
import cn.veldevex.app.driver.commonlib.event.CloseNewOrderDialogEvent;
import cn.veldevex.app.driver.commonlib.event.ComeNewOrderEvent;
import cn.veldevex.app.driver.commonlib.event.NewOrderBroadEvent;
import cn.veldevex.app.driver.commonlib.event.NewOrderSend2CenterEvent;
import cn.veldevex.app.driver.commonlib.event.RealtimeAcceptSuccessEvent;
import cn.veldevex.app.driver.commonlib.model.CommonLocation;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CommonRetrofit;
import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSListener;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.UpLoadLogUtils;
import cn.veldevex.app.driver.greendao.CustomOpenHelper;
import cn.veldevex.app.driver.greendao.DaoMaster;
import cn.veldevex.app.driver.greendao.DaoSession;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.database.Database;

/**
 * @description 应用程序基类
 */
public abstract class BaseApplication extends MultiDexApplication {

    /**
     * 显示新订单
     */
    public static final int NEW_ORDER_SHOW = 1000;
    /**
     * 关闭新订单
     */
    public static final int NEW_ORDER_CLOSE = 10001;

    /**
     * Milliseconds added to every delay from getGrabTime; for example, a 15 s countdown gives 15 *
     * 1000 + 500 = 15500 ms before the dialog closes itself.
     */
    private static final long TIME_BUFFER = 500;

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static BaseApplication instance;
    /**
     * The same name is used for the asset under map_config/ and for its copy in the private files
     * directory.
     */
    private final String CUSTOM_MAP_CONFIG_PATH = "custom_map_config.json";
    public DBHelper mDBHelper;
    public PreferenceHelper mPreferenceHelper;
    public ServerApi mServerApi;
    protected ExecutorService mCachedThreadPool;
    protected Driver mDriver;
    DaoMaster daoMaster;
    DaoSession daoSession;
    Database db;
    TTSListener mTTSListener = new TTSListener();
    /**
     * The order now being announced: set by playOrShowNewOrder, cleared by stopPlayAndShow, and
     * read by both event handlers to decide whether an open dialog must be closed.
     */
    NewOrder currentOrder = null;
    /**
     * The last close message queued; it is replaced each time a close is scheduled, and pending
     * ones are cancelled by what rather than by this reference.
     */
    Message stopShowMsg;
    private String mCustomMapConfigFilePath;
    /**
     * True from showDialog until stopPlayAndShow; while it is set, playOrShowNewOrder returns at
     * once, so announcements never overlap.
     */
    private boolean isPlaying = false;
    /**
     * 开关  用来判断是否进入导航页面
     */
    private boolean isInBaiduNavi = false;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the application; both show and close steps go through it and therefore run one
     * after another.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_ORDER_SHOW:
                    playOrShowNewOrder();
                    break;
                case NEW_ORDER_CLOSE:
                    stopPlayAndShow();
                    break;
            }
        }
    };
    private boolean isCheckUpdate;
    private final int mMaxSize = 10;
    /**
     * Ids of recently executed orders, oldest first, capped at mMaxSize by addExecutedOrder.
     */
    private List<Long> mOrders = new ArrayList<Long>();
    /**
     * One shared instance, overwritten by each fix and passed to every observer.
     */
    private final CommonLocation mCommonLocation = new CommonLocation();
    private List<ILocationObserver> mLocationObservers = new ArrayList<ILocationObserver>();

    public BaseApplication() {
    }

    /**
     * 全局唯一
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取dbhelper相关接口
     */
    public DBHelper getDbHelper() {
        return mDBHelper;
    }

    public PreferenceHelper getPreferenceHelper() {
        return mPreferenceHelper;
    }

    /**
     * 获取网络相关api
     */
    public ServerApi getApi() {
        return mServerApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so any code reached during the following setup finds a
        // non-null getInstance.
        instance = this;
        // The pool must exist before saveCustomMapConfigFile, which submits its copy job to it.
        initExecutors();
        initHelpers();
        // The subclass hook runs once the helpers exist but before logging, the image loader and
        // the server API are set up, so it cannot use getApi yet.
        onHelpersInitCompleted(mPreferenceHelper, mDBHelper);
        LogHelper.init(!AppConfig.getInstance().isBuildRelease());
        initUIL();
        // initServerApi reads getPreferenceHelper in release builds, which is why initHelpers must
        // run first.
        initServerApi();
        saveCustomMapConfigFile();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 将assets中的自定义地图样式文件转存到私有路径下
     */
    private void saveCustomMapConfigFile() {
        // The path is set on every start, even when the file already exists, so
        // getCustomMapConfigFilePath is non-null after onCreate; because the copy runs on the
        // pool, a caller may get the path before the file is written.
        mCustomMapConfigFilePath = getFilesDir().getAbsolutePath() + "/" + CUSTOM_MAP_CONFIG_PATH;
        File configFile = new File(mCustomMapConfigFilePath);
        if (!configFile.exists()) {
            mCachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = getAssets().open("map_config/" + CUSTOM_MAP_CONFIG_PATH);
                        // The whole asset is read into one buffer sized by available() and written
                        // out in a single call.
                        int length = inputStream.available();
                        byte[] buffer = new byte[length];
                        inputStream.read(buffer);
                        outputStream = new FileOutputStream(configFile);
                        outputStream.write(buffer);
                    } catch (IOException e) {
                        // Failures are only printed and never reach onCreate.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化线程池
     */
    private void initExecutors() {
        // 创建默认线程池
        String prefix = "peppa_thread";
        // A cached pool starts threads on demand and reuses idle ones, so submitted tasks do not
        // queue behind each other.
        mCachedThreadPool = Executors.newCachedThreadPool(new NameThreadFactory(prefix));
    }

    /**
     * 初始化数据库数据
     */
    private void initHelpers() {
        mPreferenceHelper = new PreferenceHelper(this);
        // Opens or creates the named database; its writable handle backs the DAO session that
        // DBHelper wraps.
        CustomOpenHelper helper = new CustomOpenHelper(this, "veldevex-driver-db", null);
        db = helper.getWritableDb();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        mDBHelper = new DBHelper(daoSession);
    }

    public void initServerApi() {
        CommonRetrofit retrofit = null;
        // Non-release builds pass fixed flags (false, true); release builds pass true plus the
        // stored getChuckOpen preference.
        if (!AppConfig.getInstance().isBuildRelease()) {
            retrofit = new CommonRetrofit(this, false, true);
        } else {
            retrofit = new CommonRetrofit(this, true, getPreferenceHelper().getChuckOpen());
        }
        // Every service interface comes from the same CommonRetrofit and is passed positionally,
        // so this order must match ServerApi's constructor.
        mServerApi = new ServerApi(
                retrofit.getDriverApi(),
                retrofit.getPositionApi(),
                retrofit.getBusApi(),
                retrofit.getWYCApi(),
                retrofit.getTaxiApi(),
                retrofit.getRiskManagerApi(),
                retrofit.getLogApi(),
                retrofit.getQiniuApi(),
                retrofit.getRiskApi(),
                retrofit.getDaiJiaApi(),
                retrofit.getIntercityApi(),
                retrofit.getExtraApi()
        );
    }

    /**
     * 子类继承后在这里完成额外的初始化
     */
    protected abstract void onHelpersInitCompleted(PreferenceHelper preferenceHelper, DBHelper helper);

    /**
     * 初始化通用的UIL
     */
    private void initUIL() {
        // The launcher icon stands in while an image loads, for empty URIs and on failure; images
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory(), "veldevex/imageLoader/")))
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 获取线程池
     */
    public ExecutorService getCachedThreadPool() {
        return mCachedThreadPool;
    }

    public String getCustomMapConfigFilePath() {
        return mCustomMapConfigFilePath;
    }

    //处理新订单推送

    public void onEventMainThread(NewOrderSend2CenterEvent event) {
        EventUtil.removeEvent(event);
        if (event.order == null) {
            //表示是点击了查看更多订单
            playOrShowNewOrderByUserAction();
        } else {//表示是新单的广播
            // A realtime push pre-empts a non-realtime order already showing: closing it marks it
            // played and clears isPlaying, so the call below can pick the next order instead of
            // returning early.
            if (currentOrder != null && !OrderUtils.isRealTimeOrder(currentOrder) && event.order != null && OrderUtils.isRealTimeOrder(event.order)) {
                stopPlayAndShow();
            }
            playOrShowNewOrder();
        }
    }

    /**
     * Closes the current order at once, then queues a show 2000 ms later; since the close marks
     * that order played, the delayed show picks the next unplayed order from getNewOrder.
     */
    public void playOrShowNewOrderByUserAction() {
        mHandler.removeMessages(NEW_ORDER_CLOSE);
        stopShowMsg = new Message();
        stopShowMsg.what = NEW_ORDER_CLOSE;
        mHandler.sendMessage(stopShowMsg);
        Message msg = new Message();
        msg.what = NEW_ORDER_SHOW;
        mHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Runs for show messages and for pushes; it does nothing while an order is playing or while
     * navigation is open, and orders that arrive meanwhile stay unplayed for a later call.
     */
    public void playOrShowNewOrder() {
        //不允许有有重复的播放
        if (isPlaying) {
            return;
        }
        //若在导航页 不播放新订单
        if (isInBaiduNavi) {
            return;
        }
        // Speech is stopped before the order is chosen, so the new announcement does not overlap
        // earlier audio.
        TTSUtils.getInstance().closeTTS();
        currentOrder = getNewOrder();
        // With no unplayed order left, currentOrder stays null and no dialog or voice starts.
        if (currentOrder == null) {
            return;
        }
        playNewOrderVoice();
        showDialog(currentOrder);
    }

    private void playNewOrderVoice() {
        // A missing driver, or one not at work, falls through to the last branch.
        Driver driver = BaseApplication.getInstance().getDbHelper().getDriver();
        // 司机类型 4: 出租车, 5: 代驾
        if (driver != null && driver.isWork() && driver.getDriverType().intValue() == 4) {
            TTSUtils.getInstance().playTaxiOrderText(currentOrder, mTTSListener);
        } else if (driver != null && driver.isWork() && driver.getDriverType().intValue() == 5) {
            TTSUtils.getInstance().playDaiJiaNewOrder(currentOrder, mTTSListener);
        } else {
            TTSUtils.getInstance().playWycNewOrder(currentOrder, mTTSListener);
        }
    }

    /**
     * Marks playback active, replaces any pending close with one timed by getGrabTime so only one
     * timer runs, then posts a NewOrderBroadEvent carrying the order.
     */
    private void showDialog(NewOrder order) {
        isPlaying = true;
        mHandler.removeMessages(NEW_ORDER_CLOSE);
        stopShowMsg = new Message();
        stopShowMsg.what = NEW_ORDER_CLOSE;
        long delayTime = getGrabTime(order);
        mHandler.sendMessageDelayed(stopShowMsg, delayTime);
        EventUtil.sendEvent(new NewOrderBroadEvent(currentOrder));
    }

    /**
     * Cancels the pending close, marks the order played so getNewOrder skips it, resets isPlaying
     * and currentOrder, and posts a close event; it does not show the next order itself.
     */
    private void stopPlayAndShow() {
        mHandler.removeMessages(NEW_ORDER_CLOSE);
        setOrderIsPlayed(currentOrder);
        isPlaying = false;
        currentOrder = null;
        EventUtil.sendEvent(new CloseNewOrderDialogEvent());
    }

    /**
     * Both stored values are in seconds and the result is in milliseconds. With a wait of 10 and a
     * countdown of 15, a non-realtime order gets (10 + 15) * 1000 + 500 = 25500 ms, and a realtime
     * order gets 15 * 1000 + 500 = 15500 ms.
     */
    private long getGrabTime(NewOrder order) {
        long time = 0;
        long localTime = getPreferenceHelper().getWaitForGrabTime();
        long myTime = getPreferenceHelper().getGrabOrderCountdown();
        if (!OrderUtils.isRealTimeOrder(order)) {
            time = (localTime + myTime) * 1000 + TIME_BUFFER;
        } else {
            time = myTime * 1000 + TIME_BUFFER;
        }
        return time;
    }

    /**
     * Returns the first unplayed order, searching the grab list first and the broadcast list
     * second. The grab list is skipped while the driver's current order is realtime, and the
     * broadcast list skips the current order itself. Returns null when neither list yields one.
     */
    public NewOrder getNewOrder() {
        NewOrder order = null;
        IOrder tempOrder = getDbHelper().getCurrentOrder();
        if (!OrderUtils.isRealTimeOrder(tempOrder)) {
            if (BroadGrabOrdersData.getInstance().getOrders() != null && BroadGrabOrdersData.getInstance().getOrders().size() > 0) {

                for (NewOrder newOrder : BroadGrabOrdersData.getInstance().getOrders()) {
                    // A null played flag counts as not played.
                    if (newOrder.getPlayed() != null && newOrder.getPlayed()) {
                        continue;
                    } else {
                        order = newOrder;
                        break;
                    }

                }
            }
        }
        if (order != null) {
            return order;
        }
        if (BroadOrdersData.getInstance().getOrders() != null && BroadOrdersData.getInstance().getOrders().size() > 0) {
            for (NewOrder newOrder : BroadOrdersData.getInstance().getOrders()) {
                if ((newOrder.getPlayed() != null && newOrder.getPlayed()) || (tempOrder != null && tempOrder.getIOrderId() == newOrder.getIOrderId())) {
                    continue;
                } else {
                    order = newOrder;
                    break;
                }
            }
        }
        return order;
    }

    //把订单设置为已播放
    public void setOrderIsPlayed(NewOrder newOrder) {
        // Both lists are marked, because the order may have come from either.
        BroadGrabOrdersData.getInstance().markPlayed(newOrder);
        BroadOrdersData.getInstance().markPlayed(newOrder);
    }

    public boolean containsOrder(NewOrder order) {
        // Null orders and ids of zero or less count as absent without checking the lists.
        if (order == null || order.getId() <= 0)
            return false;
        else {
            return BroadGrabOrdersData.getInstance().contains(order.getId()) || BroadOrdersData.getInstance().contains(order.getId());
        }
    }

    /**
     * Handles an order assigned to this driver. WYC and DaiJia drivers are handled only while at
     * work, taxi drivers regardless of work state, and any other driver gets nothing. Each branch
     * stops speech, plays the assignment prompt and posts an accept event; a realtime order also
     * closes an open realtime dialog and empties the grab list. Log code 3 is uploaded for every
     * assigned order, code 4 only for realtime ones.
     */
    public void onEventMainThread(ComeNewOrderEvent event) {
        EventUtil.removeEvent(event);
        mDriver = BaseApplication.getInstance().getDbHelper().getDriver();
        if (OrderUtils.isWYCDriver(mDriver) && mDriver.isWork()) {
            //语音播报由于是新单来临,这里播报的优先级最高,立刻关闭之前的语音进行播报
            TTSUtils.getInstance().closeTTS();
            TTSUtils.getInstance().allocOrderSuccess(null);
            if (OrderUtils.isRealTimeOrder(event.order)) {
                EventUtil.sendEvent(new RealtimeAcceptSuccessEvent(event.order));
                if (currentOrder != null && OrderUtils.isRealTimeOrder(currentOrder)) {
                    EventUtil.sendEvent(new CloseNewOrderDialogEvent());
                }
                // Once the grab list is empty, getNewOrder can only offer orders from the
                // broadcast list.
                BroadGrabOrdersData.getInstance().clearAll();
            } else {
                EventUtil.sendEvent(new AcceptSuccessEvent(event.order));
            }
            UpLoadLogUtils.addDriverLogWithOrderId(3, event.order.getIOrderId() + "", this, getDbHelper(), getPreferenceHelper(), getApi());
            if (OrderUtils.isNormalRealTimeOrder(event.order)) {//实时单才打点
                UpLoadLogUtils.addDriverLogWithOrderId(4, event.order.getIOrderId() + "", this, getDbHelper(), getPreferenceHelper(), getApi());
            }
        } else if (OrderUtils.isDaiJiaDriver(mDriver) && mDriver.isWork()) {
            //语音播报由于是新单来临,这里播报的优先级最高,立刻关闭之前的语音进行播报
            TTSUtils.getInstance().closeTTS();
            TTSUtils.getInstance().allocDaiJiaOrderSuccess(null);
            if (OrderUtils.isRealTimeOrder(event.order)) {
                EventUtil.sendEvent(new RealtimeAcceptSuccessEvent(event.order));
                if (currentOrder != null && OrderUtils.isRealTimeOrder(currentOrder)) {
                    EventUtil.sendEvent(new CloseNewOrderDialogEvent());
                }
                BroadGrabOrdersData.getInstance().clearAll();
            } else {
                EventUtil.sendEvent(new AcceptSuccessEvent(event.order));
            }
            UpLoadLogUtils.addDriverLogWithOrderId(3, event.order.getIOrderId() + "", this, getDbHelper(), getPreferenceHelper(), getApi());
            if (OrderUtils.isDaiJiaRealTimeOrder(event.order)) {//实时单才上传
                UpLoadLogUtils.addDriverLogWithOrderId(4, event.order.getIOrderId() + "", this, getDbHelper(), getPreferenceHelper(), getApi());
            }
        } else if (OrderUtils.isTaxiDriver(mDriver)) {
            //语音播报由于是新单来临,这里播报的优先级最高,立刻关闭之前的语音进行播报
            TTSUtils.getInstance().closeTTS();
            TTSUtils.getInstance().allocOrderSuccess(null);
            if (OrderUtils.isTaxiRealTimeByOrdeMode(event.order)) {
                EventUtil.sendEvent(new RealtimeAcceptSuccessEvent(event.order));
                if (currentOrder != null && OrderUtils.isRealTimeOrder(currentOrder)) {
                    EventUtil.sendEvent(new CloseNewOrderDialogEvent());
                }
                BroadGrabOrdersData.getInstance().clearAll();
            } else {
                EventUtil.sendEvent(new AcceptSuccessEvent(event.order));
            }
            UpLoadLogUtils.addDriverLogWithOrderId(3, event.order.getIOrderId() + "", this, getDbHelper(), getPreferenceHelper(), getApi());
            if (OrderUtils.isTaxiRealTimeByOrdeMode(event.order)) {
                UpLoadLogUtils.addDriverLogWithOrderId(4, event.order.getIOrderId() + "", this, getDbHelper(), getPreferenceHelper(), getApi());
            }
        }

    }

    public boolean isCheckUpdate() {
        return isCheckUpdate;
    }

    public void setCheckUpdate(boolean checkUpdate) {
        isCheckUpdate = checkUpdate;
    }

    /**
     * 对最新完成的订单id进行存储
     *
     * @param order
     */
    public void addExecutedOrder(IOrder order) {
        // Additions lock on the class object so concurrent calls do not interleave; for example,
        // with ten ids stored, an eleventh drops the oldest first.
        synchronized (BaseApplication.class) {
            if (order == null) {
                return;
            }
            long id = order.getIOrderId();
            // A duplicate is ignored and keeps its old position, so it is evicted as early as
            // before.
            if (mOrders.contains(id)) {
                return;
            }
            if (mOrders.size() == mMaxSize) {
                mOrders.remove(0);
            }
            mOrders.add(id);
        }
    }

    /**
     * 判断订单是否已经在本地完成了
     *
     * @param order
     * @return true: 完成了, false:没有完成
     */
    public boolean isOrderExecuted(IOrder order) {
        if (order == null) {
            return false;
        }
        return mOrders.contains(order.getIOrderId());
    }

    /**
     * 是否在百度导航页
     *
     * @param isInBaiduNavi
     */
    public void setInBaiduNavi(boolean isInBaiduNavi) {
        // While true, playOrShowNewOrder announces nothing.
        this.isInBaiduNavi = isInBaiduNavi;
    }

    /**
     * 添加位置观察者
     *
     * @param observer
     */
    public void addLocationObserver(ILocationObserver observer) {
        if (observer != null) {
            LogHelper.d("CommonLocation", "BaseApplication addLocationObserver: " + observer);
            // The list does not check for duplicates: an observer added twice is notified twice,
            // and each remove takes out only one entry.
            mLocationObservers.add(observer);
        }
    }

    /**
     * 移除位置观察者
     *
     * @param observer
     */
    public void removeLocationObserver(ILocationObserver observer) {
        if (observer != null) {
            LogHelper.d("CommonLocation", "BaseApplication removeLocationObserver: " + observer);
            mLocationObservers.remove(observer);
        }
    }

    /**
     * 通知观察者位置发生变化
     *
     * @param location
     */
    public void notifyLocationObserver(BDLocation location) {
        if (location != null) {
            // The fix is copied into the shared mCommonLocation before any observer is called, and
            // every observer receives that same object, so a later fix overwrites what earlier
            // observers were handed.
            setLocationData(location);
            if (mLocationObservers != null && mLocationObservers.size() > 0) {
                for (ILocationObserver observer : mLocationObservers) {
                    LogHelper.d("CommonLocation", "BaseApplication notifyLocationObserver: " + mCommonLocation);
                    observer.onReceiveLocation(mCommonLocation);
                }
            }
        }
    }

    /**
     * 封装定位数据
     */
    private void setLocationData(BDLocation bdLocation) {
        mCommonLocation.setLatitude(bdLocation.getLatitude());
        mCommonLocation.setLongitude(bdLocation.getLongitude());
        mCommonLocation.setAddress(bdLocation.getAddress().address);
        mCommonLocation.setFormatAddress(bdLocation.getLocationDescribe());
        mCommonLocation.setType(bdLocation.getLocType());
        mCommonLocation.setSpeed(bdLocation.getSpeed());
        mCommonLocation.setDirection(bdLocation.getDirection());
    }
}
