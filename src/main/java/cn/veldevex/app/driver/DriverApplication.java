/*
 * Starts up each process of the driver app. onCreate records the singleton and runs initAllSdk
 * only when the stored privacy-agreement flag is set. initAllSdk always sets up downloads, order
 * push, LeakCanary and MMKV, but starts routing, maps, images, sensor listening and event-bus
 * registration only in the main process. When the helpers are ready, onHelpersInitCompleted wipes
 * stored data after a version change and copies build and app-type settings into AppConfig, whose
 * release flags initARouter reads. EventUtil delivers update events to onEventMainThread, and
 * checkIMMsgEnableNotify matches an IM sender id against the stored orders.
 */
package cn.veldevex.app.driver;

import android.graphics.Color;

import androidx.fragment.app.FragmentTransaction;

import cn.veldevex.app.aes.config.DriverConfig;
import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.SensorOrientationObservable;
import cn.veldevex.app.driver.commonlib.event.EventUpdate;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.StringUtils;
import cn.veldevex.app.driver.commonlib.widget.UpdateDialog;
import cn.veldevex.app.driver.event.EventDestroyDownload;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.service.push.cache.custom.DbOrderCache;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.imcommonlibrary.interf.IMMsgEnableNotifyCallback;
import cn.veldevex.refreshlayout.util.ZebraLoadingColorUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.liulishuo.filedownloader.FileDownloader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import mock.bmkp.app.mockorder.Mock_ActivityLifecycleCallback;

/**
 * 项目的Application类, 系统中最早被加载的类,主要用来存储全局变量,以及做一些全局初始化动作
 */
public class DriverApplication extends BaseApplication {
	
	private final static String TAG = DriverApplication.class.getSimpleName();
	/**
	 * Set in onCreate only after super.onCreate returns, so getInstance returns null to any code
	 * that runs during the base class start-up.
	 */
	private static DriverApplication instance;
	/**
	 * The update dialog currently attached, kept so a repeated update event reuses it unless the
	 * foreground activity class has changed.
	 */
	private UpdateDialog updateDialog;
	
	public static DriverApplication getInstance() {
		return instance;
	}
	
	/**
	 * Stays null when the privacy flag is unset or when this is LeakCanary's analyzer process, so
	 * callers must check it before use.
	 */
	public RefWatcher refWatcher;
	
	@Override public void onCreate() {
		LogHelper.d(TAG, "DriverApplication onCreate.. " + System.currentTimeMillis());
		super.onCreate();
		// getPreferenceHelper is used right after super.onCreate, so the base class must have its
		// helpers ready by then.
		instance = this;
		// 判断是否同意隐私政策，同意才去初始化
		if (getPreferenceHelper().getPrivacyAgree()) {
			// Without agreement no SDK starts at launch; initAllSdk is public and can be invoked
			// later.
			initAllSdk();
		}
		// Runs whether or not privacy was agreed, because it touches only platform classes.
		closeAndroidPDialog();
	}
	
	public void initAllSdk() {
		FileDownloader.init(getApplicationContext());
		// Every process of the app creates its own Application, so the process name found from
		// this pid picks the work to do; an empty name skips all the per-process branches.
		String processName = AndyUtils.getProcessName(this, android.os.Process.myPid());
		if (StringUtils.isNotEmpty(processName)) {
			if (processName.equals("cn.peppa.app.driver")) {
				Stetho.initializeWithDefaults(this);
				try {
					DriverConfig.init();
				} catch (Exception e) {
					e.printStackTrace();
				}
				initARouter();
				initBDMAP();
				initFresco();
				
				initCrashHandle();
				initSensorOrientation();
				ZebraLoadingColorUtil.getInstance().setColor(Color.GRAY, Color.GRAY);
				EventUtil.register(this);
				initTTS();
				//初始化mock
				registerActivityLifecycleCallbacks(new Mock_ActivityLifecycleCallback());
			} else if (processName.equals("cn.peppa.app.driver:wns")) {
				initDataPush();
			} else if (processName.equals("cn.peppa.app.driver:QALSERVICE")) {
			} else if (processName.equals("cn.peppa.app.driver:remote")) {
			}
		}
		
		// Reached by every process, whatever its name or branch.
		initDataPush();
		
		initLeakCanary();
		
		MMKV.initialize(this);
	}
	
	/**
	 * 解决android9.0版本不能反射法  hide android p "confirm notification" dialog
	 */
	private void closeAndroidPDialog() {
		// Each reflective step has its own try, so a failure in the first does not stop the
		// second, and a failure in either is only printed.
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Gets the current ActivityThread through its static currentActivityThread method and
			// sets its mHiddenApiWarningShown flag to true, so the platform treats that warning as
			// already shown.
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initLeakCanary() {
		// The analyzer process returns early, so refWatcher is left null there.
		if (LeakCanary.isInAnalyzerProcess(this)) {
			// This process is dedicated to LeakCanary for heap analysis.
			// You should not init your app in this process.
			return;
		}
		refWatcher = LeakCanary.install(this);
	}
	
	@Override protected void onHelpersInitCompleted(PreferenceHelper preferenceHelper, DBHelper dbHelper) {
		clearDataIfOld(preferenceHelper, dbHelper);
		// 初始化app配置信息
		initAppConfig(preferenceHelper);
	}
	
	/**
	 * Example: stored version 322 and installed 323 clear both stores; equal versions keep the
	 * data; a stored version above the installed one also keeps it; -1 on either side clears.
	 */
	private void clearDataIfOld(PreferenceHelper preferencesHelper, DBHelper dbHelper) {
		int currentAppVersion = AndyUtils.getVersionCode(this);
		int previousVersion = preferencesHelper.getVersion();
		if (currentAppVersion == -1 || previousVersion == -1 || previousVersion < currentAppVersion) {
			// 清理数据
			preferencesHelper.clearAll();
			dbHelper.clearAll();
		}
		// Written on every start, so the next launch of the same version sees equal numbers and
		// keeps its data.
		preferencesHelper.setVersion(currentAppVersion);
	}
	
	/**
	 * Release builds always take RELEASE_APP_TYPE_CONFIG; other builds keep a stored type and fall
	 * back to APP_TYPE_CONFIG (2) only when none is stored (-1).
	 */
	private void initAppConfig(PreferenceHelper preferenceHelper) {
		//初始化配置文件
		AppConfig.init();
		// 判断app类型
		if (AppConfig.RELEASE_APP_TYPE_BUILD.equals(BuildConfig.BUILD_TYPE)) {
			// 发布打包时使用
			preferenceHelper.setAppType(AppConfig.RELEASE_APP_TYPE_CONFIG);
		} else {
			if (preferenceHelper.getAppType() == -1) {
				preferenceHelper.setAppType(BuildConfig.APP_TYPE_CONFIG);
			}
		}
		// Read back from preferences, so AppConfig sees the value that was just written or the one
		// kept from before.
		AppConfig.getInstance().setAppTypeConfig(preferenceHelper.getAppType());
		AppConfig.getInstance().setBuildType(BuildConfig.BUILD_TYPE);
		AppConfig.getInstance().setBuildTime(BuildConfig.BUILD_TIME);
		AppConfig.getInstance().setApiVersion(BuildConfig.API_VERSION);
		AppConfig.getInstance().setH5Version(BuildConfig.H5_VERSION);
	}
	
	private void initARouter() {
		// Debug and log output are turned on only when AppConfig is not marked as a release build,
		// so initAppConfig must already have set the build type.
		if (!AppConfig.getInstance().isBuildRelease()) {
			ARouter.openDebug();
			ARouter.openLog();
		}
		ARouter.init(this);
	}
	
	private void initIM() {
		// The third argument is the inverse of isConfigRelease.
		IMClient.getInstance().initIM(this, getDbHelper(), !AppConfig.getInstance().isConfigRelease());
		IMClient.getInstance().setIMMsgEnableNotifyCallback(new IMMsgEnableNotifyCallback() {
			@Override public boolean enableNotify(String toId) {
				return checkIMMsgEnableNotify(toId);
			}
		});
	}
	
	/**
	 * The sender matches when its id equals "C" plus an owner id, e.g. owner 42 matches "C42".
	 * With a current order that has an owner, only that owner is checked; otherwise every
	 * appointed normal and chartered order is scanned, and owners that are null are skipped.
	 */
	private boolean checkIMMsgEnableNotify(String fromId) {
		IOrder order = getDbHelper().getCurrentOrder();
		if (order == null || order.getIOwner() == null) {
			List<NewOrder> acceptOrderList = getDbHelper().getAppointedOrders();
			if (acceptOrderList != null && acceptOrderList.size() > 0) {
				for (NewOrder acceptOrder : acceptOrderList) {
					if (acceptOrder.getOwner() != null && ("C" + acceptOrder.getOwner().getId()).equals(fromId)) {
						return true;
					}
				}
			}
			List<CharteredOrder> charteredOrderList = getDbHelper().getAppointedCharteredOrders();
			if (charteredOrderList != null && charteredOrderList.size() > 0) {
				for (CharteredOrder charteredOrder : charteredOrderList) {
					if (charteredOrder.getOwner() != null && ("C" + charteredOrder.getOwner().getId()).equals(fromId)) {
						return true;
					}
				}
			}
		} else {
			if (("C" + order.getIOwner().getId()).equals(fromId)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		EventUtil.unregister(this);
	}
	
	/**
	 * Removes this event and a fresh EventDestroyDownload through EventUtil, then shows a
	 * non-cancelable update dialog on the top activity.
	 */
	public void onEventMainThread(EventUpdate eventUpdate) {
		EventUtil.removeEvent(eventUpdate);
		EventUtil.removeEvent(new EventDestroyDownload());
		BaseActivity baseActivity = ActivityStack.getInstance().currentActivity();
		// Assumes ActivityStack has a current activity, since it is dereferenced directly; the
		// transaction is begun even when no dialog is added.
		FragmentTransaction transaction = (baseActivity).getSupportFragmentManager().beginTransaction();
		if (updateDialog == null) {
			updateDialog = new UpdateDialog();
			updateDialog.setData(eventUpdate.updateInfo, eventUpdate.updateType);
			updateDialog.setCancelable(false);
			updateDialog.setBaseActivityClass(baseActivity.getClass());
			transaction.add(updateDialog, "");
			// commitAllowingStateLoss avoids an exception when the activity has already saved its
			// state.
			transaction.commitAllowingStateLoss();
		} else {
			// A dialog already made for the same activity class is left as it is; a different
			// class gets the old one dismissed and a new one added to the current activity.
			if (updateDialog.getBaseActivityClass() != baseActivity.getClass()) {
				updateDialog.dismissAllowingStateLoss();
				updateDialog = new UpdateDialog();
				updateDialog.setData(eventUpdate.updateInfo, eventUpdate.updateType);
				updateDialog.setCancelable(false);
				updateDialog.setBaseActivityClass(baseActivity.getClass());
				transaction.add(updateDialog, "");
				transaction.commitAllowingStateLoss();
			}
		}
	}
	
	private void initBmkpLog() {
	}
	
	private void initBDMAP() {
		SDKInitializer.setAgreePrivacy(this, true);
		SDKInitializer.initialize(this);
	}
	
	private void initFresco() {
		Fresco.initialize(this);
	}
	
	private void initDataPush() {
		// 初始化数据推送组件
		DbOrderCache dbOrderCache = new DbOrderCache(getDbHelper(), getPreferenceHelper());
		OrderManager.getInstance().init(this, dbOrderCache);
		PushController.getController().init(this, dbOrderCache);
	}
	
	private void initCrashHandle() {
	}
	
	private void initSensorOrientation() {
		// Init must come before startListenSensor.
		SensorOrientationObservable.getInstance().init(this);
		SensorOrientationObservable.getInstance().startListenSensor();
	}
	
	private void initTTS() {
	}
	
	private void initUmeng() {
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}
	
}
