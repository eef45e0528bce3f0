/*
 * Shared base for the app's screens: it handles lifecycle bookkeeping, dialogs and the driver's
 * order-grab flow. Each instance registers with EventBus from onStart to onStop. Its
 * onEventMainThread handlers react on the main thread to network, GPS, account, message and order
 * events by showing or closing dialogs. The instance flag mActive and the static isRunning, both
 * set by the lifecycle callbacks, gate most handlers, so events that arrive while a screen is
 * stopped or paused are skipped or left in place. A grab starts in the NewOrderDialog listener,
 * goes through acceptOrder to one of three server calls, and ends in GrabCallBack. Shared state
 * lives in BaseApplication, reached through the getters, and in ActivityStack, which onCreate and
 * onDestroy keep current.
 */
package cn.veldevex.app.driver.commonlib.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.constant.BroadGrabOrdersData;
import cn.veldevex.app.driver.commonlib.constant.GrabOrdersData;
import cn.veldevex.app.driver.commonlib.event.AcceptSuccessEvent;
import cn.veldevex.app.driver.commonlib.event.AddMessageEvent;
import cn.veldevex.app.driver.commonlib.event.AppToForegroundEvent;
import cn.veldevex.app.driver.commonlib.event.CheckPhoneTimeEvent;
import cn.veldevex.app.driver.commonlib.event.CloseNewOrderDialogEvent;
import cn.veldevex.app.driver.commonlib.event.ComeBroadOrderEvent;
import cn.veldevex.app.driver.commonlib.event.EndIMChatEvent;
import cn.veldevex.app.driver.commonlib.event.ForceUpdateEvent;
import cn.veldevex.app.driver.commonlib.event.GPSChangeEvent;
import cn.veldevex.app.driver.commonlib.event.MessageEvent;
import cn.veldevex.app.driver.commonlib.event.NetworkAvailableRefreshEvent;
import cn.veldevex.app.driver.commonlib.event.NetworkChangeEvent;
import cn.veldevex.app.driver.commonlib.event.NewOrderBroadEvent;
import cn.veldevex.app.driver.commonlib.event.NewOrderSend2CenterEvent;
import cn.veldevex.app.driver.commonlib.event.OrderPaidEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerFreezeEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerLoginEvent;
import cn.veldevex.app.driver.commonlib.event.OwnerOffLineEvent;
import cn.veldevex.app.driver.commonlib.event.RealtimeAcceptSuccessEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshAppointCountEvent;
import cn.veldevex.app.driver.commonlib.event.ShowExecutingEntranceEvent;
import cn.veldevex.app.driver.commonlib.event.StopAllServiceEvent;
import cn.veldevex.app.driver.commonlib.event.UnWorkEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.service.TaskService;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.AtyModule;
import cn.veldevex.app.driver.commonlib.utils.CommonConstant;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.MediaPlayerUtil;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.NotificationUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.UpLoadLogUtils;
import cn.veldevex.app.driver.commonlib.utils.UpdateUtil;
import cn.veldevex.app.driver.commonlib.utils.log.LogProcessor;
import cn.veldevex.app.driver.commonlib.widget.NewOrderDialog;
import cn.veldevex.app.driver.commonlib.widget.NotificationDialog;
import cn.veldevex.app.driver.commonlib.widget.ProgressDialogFragment;
import cn.veldevex.app.driver.commonlib.widget.RealtimeAcceptSuccessDialog;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.base.BasePermissionActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import retrofit2.Call;

public class BaseActivity extends BasePermissionActivity {
    /**
     * Static, so one value is shared by every BaseActivity instance. onResume sets it and onPause
     * clears it. Android pauses the leaving activity before it resumes the next one, so the flag
     * reads true while any subclass is in the foreground. The freeze, offline, login, phone-time,
     * broadcast and appointment-cancel handlers and GrabCallBack all test it.
     */
    public static boolean isRunning;
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * The lock is the class object, not this instance. Every screen therefore contends for one
     * monitor when it shows or closes the progress, new-order or realtime-accept dialogs.
     */
    private final Object mLockObject = BaseActivity.class;
    /**
     * True from onStart until onStop. The progress and new-order dialog methods return early while
     * it is false, so no fragment transaction is attempted on a stopped screen.
     */
    protected boolean mActive = false;
    /**
     * The progress dialog fragment is added under this tag, and dismissOldProgressDialog looks it
     * up by the same tag after state restore. The two uses must stay equal.
     */
    private final String mDialogTag = "DialogFragment";
    /**
     * Holds the Retrofit calls registered through addApiCall. onDestroy cancels and clears them,
     * so their callbacks do not run against a destroyed screen.
     */
    private List<Call> mApiCallList = new ArrayList<>();
    public boolean isResume = false;
    protected Driver mDriver;
    protected NewOrderDialog mNewOrderDialog;
    protected RealtimeAcceptSuccessDialog mRealtimeAcceptSuccessDialog;
    private SweetAlertDialog sweetAlertDialog;
    private Dialog networkDialog;
    private ProgressDialogFragment progressDialog;
    /**
     * isExit turns on the two-press exit in onBackPressed. exitTime holds the time of the last
     * press that showed the hint, and starts at 0.
     */
    private boolean isExit;
    private long exitTime;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These are request kinds passed to GrabCallBack. Both values lie outside the appoint types 0
     * to 5 that acceptWYC passes in, so one switch can tell every case apart. Equal values would
     * be duplicate case labels and would not compile.
     */
    private final int ACCEPT_DAIJIA_ORDER = 10002;
    private final int ACCEPT_TAXI_ORDER = 10001;

    /**
     * Each field holds the dialog now shown for its condition, and a non-null value makes the
     * matching handler skip showing another. The single-login, token-error, freeze and offline
     * dialogs clear their field in a dismiss listener. The phone-time dialog clears its field when
     * its button is pressed.
     */
    protected Dialog mSingleLoginDialog;
    protected Dialog mTokenErrorDialog;
    protected Dialog mFreezeDialog;
    protected Dialog mOffLineDialog;
    protected Dialog mCheckPhoneTimeDialog;
    protected Dialog mGpsDialog;
    protected Dialog mSystemSettingDialog;

    protected NotificationDialog mNotificationDialog;

    /**
     * This getter and the ones below cast getApplication(), so the manifest's application class
     * must be BaseApplication or a subclass, or the cast throws ClassCastException.
     */
    public DBHelper getDbHelper() {
        return ((BaseApplication) getApplication()).getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {
        return ((BaseApplication) getApplication()).getPreferenceHelper();
    }

    public ServerApi getApi() {
        return ((BaseApplication) getApplication()).getApi();
    }

    /**
     * Null calls are skipped, so cancelUnCompletedApi never meets a null entry.
     */
    public void addApiCall(Call apiCall) {
        if (apiCall != null)
            this.mApiCallList.add(apiCall);
    }


    public ExecutorService getCachedThreadPool() {
        return ((BaseApplication) getApplication()).getCachedThreadPool();
    }

    public BaseActivity() {
    }

    public void set2ClickExit(boolean exit) {
        isExit = exit;
    }

    public void keepScreenOn() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Reads the driver from the database on every call. It does not use mDriver, which only the
     * order handlers refresh.
     */
    public Driver getDriver() {
        return this.getDbHelper().getDriver();
    }


    /**
     * When oneKeyCheck is true, the update check always runs with the caller's dialog options.
     * Otherwise it runs once per application: the BaseApplication flag is set before UpdateUtil is
     * called, so later calls from any screen skip it. The lock on BaseApplication.class stops two
     * screens from both passing the flag test.
     */
    public synchronized void checkUpdate(boolean oneKeyCheck, boolean showBusyDialog, boolean showCheck) {
        synchronized (BaseApplication.class) {
            if (oneKeyCheck) {
                UpdateUtil.checkUpdate(this, showBusyDialog, showCheck);
            } else if (!BaseApplication.getInstance().isCheckUpdate()) {
                BaseApplication.getInstance().setCheckUpdate(true);
                UpdateUtil.checkUpdate(this, false, false);
            }

        }
    }

    /**
     * Replaces whatever fragment sits in the container. commitAllowingStateLoss lets the commit go
     * through after onSaveInstanceState instead of throwing IllegalStateException, but the change
     * may be lost if state is restored.
     */
    public void addFragment(int layoutId, BaseFragment fragment) {
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(layoutId, fragment);
        tran.commitAllowingStateLoss();
    }

    /**
     * A null view returns quietly. A null or empty path shows resId directly. Otherwise
     * ImageLoader loads the path and falls back to resId only when loading fails.
     */
    public void setPortraitImage(ImageView view, String imagePath, int resId) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            DisplayImageOptions options = new DisplayImageOptions.
                    Builder().showImageOnFail(resId).build();
            ImageLoader.getInstance().displayImage(imagePath, view, options);
        } else {
            view.setImageResource(resId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        judgeHardwareAccelerated();
        // Pushing onto ActivityStack lets finishAllActivity and route-based finishing reach this
        // screen later. If there is no network at creation, the stored network flag is cleared.
        // The network dialog is then shown unless one is already visible.
        ActivityStack.getInstance().pushActivity(this);
        if (!AndyUtils.isNetworkAvailable(this)) {
            if (getPreferenceHelper().isHasNetwork()) {
                getPreferenceHelper().setIsHasNetwork(false);
            }
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = showNetworkDialog();
            }
        }
    }

    private void judgeHardwareAccelerated() {
        // API 21 及以上开启硬件加速
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActive = true;
        // registerSticky delivers, at the moment of registration, the latest sticky event of each
        // subscribed type. Events posted while this screen was stopped are therefore handled when
        // it starts again. onStop unregisters.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        isResume = true;
        // AppToForegroundEvent is sent only when a driver is stored and the status is -1, which
        // onStop writes when the app goes to background. The status is set to 1 only after this
        // check; setting it first would hide the -1 and the event would never fire.
        if (getDbHelper().getDriver() != null && getPreferenceHelper().getAppStatus() == -1) {
            LogHelper.d("tag", "onResume: ========> app回到前台 <========");
            EventUtil.sendEvent(new AppToForegroundEvent());
        }
        if (getPreferenceHelper().getAppStatus() != 1) {
            getPreferenceHelper().setAppStatus(1);
        }
        AtyModule.getinstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
        isResume = false;
        // AtyModule receives this instance on pause but nothing on resume, so its two calls are
        // not symmetric.
        AtyModule.getinstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActive = false;
        EventBus.getDefault().unregister(this);
        // The status becomes -1 only when AndyUtils.isBackground reports true and the status is
        // still 1. When it reports false, the status stays 1 and the next onResume sends no
        // foreground event.
        if (AndyUtils.isBackground(this) && (getPreferenceHelper().getAppStatus() == 1)) {
            LogHelper.d("tag", "onStop: ========> app处于后台 <========");
            getPreferenceHelper().setAppStatus(-1);
        }
    }

    @Override
    protected void onDestroy() {

        // Pending API calls are cancelled first, then the dialogs this screen owns are closed.
        // Fragment dialogs are dismissed only while added and attached to a FragmentManager. Even
        // when they are not, the new-order dialog's messages are removed and the realtime dialog's
        // timer is stopped. The screen leaves ActivityStack before super.onDestroy runs.
        cancelUnCompletedApi();

        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }
        if (progressDialog != null && progressDialog.isAdded()
                && progressDialog.getFragmentManager() != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
        if (mNewOrderDialog != null) {
            mNewOrderDialog.removeAllMessage();
            if (mNewOrderDialog.isAdded() && mNewOrderDialog.getFragmentManager() != null) {
                mNewOrderDialog.dismissAllowingStateLoss();
                mNewOrderDialog = null;
            }
        }
        if (mRealtimeAcceptSuccessDialog != null) {
            mRealtimeAcceptSuccessDialog.stopTimer();
            if (mRealtimeAcceptSuccessDialog.isAdded() && mRealtimeAcceptSuccessDialog.getFragmentManager() != null) {
                mRealtimeAcceptSuccessDialog.dismissAllowingStateLoss();
                mRealtimeAcceptSuccessDialog = null;
            }
        }
        ActivityStack.getInstance().popActivity(this);
        super.onDestroy();
    }

    private void cancelUnCompletedApi() {
        // Cancels every registered call, then clears the list, so a second run finds nothing to
        // cancel.
        if (mApiCallList != null && mApiCallList.size() > 0) {
            for (Call call : mApiCallList) {
                call.cancel();
            }
            mApiCallList.clear();
        }
    }

    /**
     * 关闭所有行程相关的Activity
     */
    public void finishTripActivity() {
        // These route paths identify the trip screens. ActivityStack.finishActivityByRoutePath
        // finishes the activities that match them.
        List<String> list = new ArrayList<>();
        list.add("/NewDriver/RealTimeOrderTripActivity");
        list.add("/NewDriver/CharteredOrderTripActivity");
        list.add("/NewDriver/ReceptOrderTripActivity");
        list.add("/NewDriver/AppointOrderTripActivity");
        list.add("/NewDriver/TaxiRealTimeOrderTripActivity");
        list.add("/NewDriver/DaiJiaRealTimeOrderTripActivity");
        list.add("/NewDriver/TaxiAppointOrderTripActivity");

        ActivityStack.getInstance().finishActivityByRoutePath(list);
    }

    /**
     * EventBus matches handlers by event type and its supertypes, so this empty handler also
     * receives every posted event and ignores it.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(Object object) {
    }

    /**
     * 网络状态变化
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        // The event is consumed before anything else runs. On reconnect the dialog is dismissed,
        // and NetworkAvailableRefreshEvent lets screens reload. On loss a dialog is shown only
        // when none is visible, so repeated loss events do not stack dialogs.
        EventUtil.removeEvent(event);
        if (event.isHasNetwork) {
            LogHelper.d("tag", "网络已连接");
            dismissNetworkDialog();
            EventUtil.sendEvent(new NetworkAvailableRefreshEvent());
        } else {
            LogHelper.d("tag", "网络已断开");
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = showNetworkDialog();
            }
        }
    }

    /**
     * GPS变化
     */
    public void onEventMainThread(GPSChangeEvent event) {
        EventUtil.removeEvent(event);
        // Each disabled event shows a new dialog and stores it in mGpsDialog. An enabled event
        // dismisses only the dialog stored there.
        if (!event.gpsEnabled) {
            mGpsDialog = showGPSDialog();
        } else {
            dismissGPSDialog();
        }
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(MessageEvent messageEvent) {
        // While the screen is stopped, the event is neither consumed nor handled.
        if (mActive) {
            EventUtil.removeEvent(messageEvent);
            if (messageEvent.message != null) {
                EventUtil.sendNormalEvent(new AddMessageEvent(messageEvent.message));
                // Every non-null message is forwarded as AddMessageEvent first. Types 3 to 7 and 9
                // go straight to the notification dialog. Types 2 and 8 close the realtime-accept
                // dialog when the message's order id equals the current order's id, or when there
                // is no current order. They then ask for an appointment-count refresh and show the
                // notification. Any other type, 1 for example, returns without a notification.
                switch (messageEvent.message.getType()) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                        break;
                    case 2:
                    case 8:
                        IOrder currentOrder = getDbHelper().getCurrentOrder();
                        if (currentOrder != null) {
                            if ((long) messageEvent.message.getOrderId() == currentOrder.getIOrderId()) {
                                closeRealtimeAcceptSuccessDialog();
                            }
                        } else {
                            closeRealtimeAcceptSuccessDialog();
                        }
                        EventUtil.sendEvent(new RefreshAppointCountEvent());
                        break;
                    default:
                        return;
                }
                showNotificationDialog(messageEvent.message);
            }
        }
    }

    public void logout() {

        // A log entry with code 14 is saved while the database and preferences still hold the
        // session.
        UpLoadLogUtils.saveLog(this, getDbHelper(), getPreferenceHelper(), 14);

        // TTS shutdown and data clearing sit inside one try, so a failure there is logged and the
        // start screen is still opened. That screen is reached by an implicit intent, resolved
        // through action and category. This method does not finish the current activities.
        try {
            TTSUtils.getInstance().closeTTS();
            clearAllAppData();
        } catch (Exception e) {
            LogHelper.e("tag", "logout error: " + e.getMessage());
        }
        Intent intent = new Intent("cn.veldevex.app.driver.activity.AppStartActivity");
        intent.addCategory("cn.veldevex.category.ACTIVITY");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        //停止上报日志
        LogProcessor.getInstance().stopProcess();
    }

    /**
     * Empty hook. closeApp calls it after the status is set to 0 and before notifications, data
     * and services are cleared; subclasses override it to release their own resources.
     */
    protected void onCloseApp() {

    }

    /**
     * Log upload stops and a code-12 log is saved before any data can be wiped. With allClear, the
     * database and preferences are cleared before services, the sensor listener, the media player
     * and navigation are released and every activity in ActivityStack is finished. The patch-flag
     * check then reads the preferences as they stand after that clearing.
     */
    protected void closeApp(boolean allClear) {
        //停止上报日志
        LogProcessor.getInstance().stopProcess();

        UpLoadLogUtils.saveLog(this, getDbHelper(), getPreferenceHelper(), 12);

        getPreferenceHelper().setAppStatus(0);
        onCloseApp();
        NotificationUtil.clearAll(this);
        if (allClear) {
            getDbHelper().clearAll();
            getPreferenceHelper().clear();
        }

        stopAllService();
        stopSensorOrientation();
        MediaPlayerUtil.getInstance().release();
        NaviHelper.getInstance().unInit();
        ActivityStack.getInstance().finishAllActivity();
        if (getPreferenceHelper().getAppHasPatch()) {
            getPreferenceHelper().setAppHasPatch(false);
        }
    }

    /**
     * Stops the sensor subscription held by the SensorOrientationObservable singleton, so readings
     * stop once the app closes.
     */
    private void stopSensorOrientation() {
        //停止订阅
        SensorOrientationObservable.getInstance().stopListenSensor();
    }

    public void showProgressDialog(String strDetail) {
        // Any current progress dialog is replaced, not stacked. Nothing happens while the screen
        // is stopped. The fragment is added under mDialogTag with commitAllowingStateLoss, so a
        // restored copy can be found again by that tag.
        synchronized (mLockObject) {
            if (!mActive) {
                return;
            }
            dismissProgressDialog();
            progressDialog = new ProgressDialogFragment();
            progressDialog.setDetail(strDetail);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(progressDialog, mDialogTag);
            ft.commitAllowingStateLoss();
        }
    }

    public void dismissProgressDialog() {
        synchronized (mLockObject) {
            // This is also a no-op while stopped. A dialog shown before onStop therefore stays on
            // screen and referenced until the screen starts again or is destroyed.
            if (!mActive) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // After recreation the FragmentManager restores dialog fragments by tag, but the fields
        // that track them start null. Nothing could dismiss the restored copies, so the three
        // helpers below remove them by tag.
        super.onRestoreInstanceState(savedInstanceState);
        dismissOldProgressDialog();
        dismissOldNewOrderDialog();
        dismissOldRealtimeAcceptSuccessDialog();
    }

    /**
     * Removes the restored fragment only if it exists and is added. The two helpers that follow do
     * the same for the new-order and progress tags.
     */
    private void dismissOldRealtimeAcceptSuccessDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("RealtimeAcceptSuccessDialog");
        if (oldFragment != null && oldFragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(oldFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void dismissOldNewOrderDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("NewOrderDialog");
        if (oldFragment != null && oldFragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(oldFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void dismissOldProgressDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag(mDialogTag);
        if (oldFragment != null && oldFragment.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(oldFragment);
            ft.commitAllowingStateLoss();
        }
    }

    public void showOKCancelDialog(String title, String content, String ok, SweetAlertDialog.OnSweetClickListener l) {
        // All the SweetAlert helpers share one field. Each new dialog dismisses the previous one
        // with animation and takes its place, so only the latest dialog is tracked. This variant
        // always uses type 0 and the cancel string resource.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(getString(R.string.cancel));
        sweetAlertDialog.setConfirmText(ok);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(l);
        sweetAlertDialog.show();
    }

    public void showOKCancelDialog(String title, String content, String ok, SweetAlertDialog.OnSweetClickListener l,
                                   int dialogStyle) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        // Only dialogStyle -1 selects SweetAlertDialog type 3. Every other value, 3 included,
        // selects type 0.
        if (dialogStyle == -1) {
            sweetAlertDialog = new SweetAlertDialog(this, 3);
        } else {
            sweetAlertDialog = new SweetAlertDialog(this, 0);
        }
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(getString(R.string.cancel));
        sweetAlertDialog.setConfirmText(ok);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(l);
        sweetAlertDialog.show();
    }

    /**
     * Returns the dialog so callers can keep a reference. Passing false for cancelable blocks
     * dismissal by the back key and by touches outside the dialog.
     */
    public Dialog showOKCancelDialog(String title, String content, String ok, SweetAlertDialog.OnSweetClickListener l
            , boolean cancelable) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(getString(R.string.cancel));
        sweetAlertDialog.setConfirmText(ok);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(l);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
        return sweetAlertDialog;
    }

    public Dialog showOKCancelDialog(String title, String content, String ok, SweetAlertDialog.OnSweetClickListener l
            , boolean cancelable, int dialogStyle) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        if (dialogStyle == -1) {
            sweetAlertDialog = new SweetAlertDialog(this, 3);
        } else {
            sweetAlertDialog = new SweetAlertDialog(this, 0);
        }
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(getString(R.string.cancel));
        sweetAlertDialog.setConfirmText(ok);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(l);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
        return sweetAlertDialog;
    }

    public void showTwoChoiceDialog(String title, CharSequence content,
                                    String confirmText,
                                    SweetAlertDialog.OnSweetClickListener l1,
                                    String cancelText, SweetAlertDialog.OnSweetClickListener l2,
                                    boolean cancelable) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(cancelText);
        sweetAlertDialog.setConfirmText(confirmText);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(l2);
        sweetAlertDialog.setConfirmClickListener(l1);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
    }

    /**
     * Unlike its two overloads, this one leaves cancelable at the dialog's own default.
     */
    public void showTwoChoiceDialog(String title, CharSequence content,
                                    String confirmText,
                                    SweetAlertDialog.OnSweetClickListener l1,
                                    String cancelText, SweetAlertDialog.OnSweetClickListener l2,
                                    int dialogStyle) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        if (dialogStyle == -1) {
            sweetAlertDialog = new SweetAlertDialog(this, 3);
        } else {
            sweetAlertDialog = new SweetAlertDialog(this, 0);
        }
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(cancelText);
        sweetAlertDialog.setConfirmText(confirmText);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(l2);
        sweetAlertDialog.setConfirmClickListener(l1);
        sweetAlertDialog.show();
    }

    public void showTwoChoiceDialog(String title, CharSequence content,
                                    String confirmText,
                                    SweetAlertDialog.OnSweetClickListener l1,
                                    String cancelText, SweetAlertDialog.OnSweetClickListener l2,
                                    boolean cancelable, int dialogStyle) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        if (dialogStyle == -1) {
            sweetAlertDialog = new SweetAlertDialog(this, 3);
        } else {
            sweetAlertDialog = new SweetAlertDialog(this, 0);
        }
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(cancelText);
        sweetAlertDialog.setConfirmText(confirmText);
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(l2);
        sweetAlertDialog.setConfirmClickListener(l1);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
    }

    public void showErrorDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        // Nothing is shown on a finishing activity, because showing a dialog there can fail once
        // its window is gone. The confirm listener is attached after show().
        if (isFinishing()) return;

        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 1);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(listener);
    }

    public void showSuccessDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        if (isFinishing()) return;
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 2);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.show();
        // The confirm text and listener are set after show(), so both take effect on the dialog
        // already on screen.
        sweetAlertDialog.setConfirmText(getString(R.string.confirm));
        sweetAlertDialog.setConfirmClickListener(listener);
    }

    public void showSuccessDialog(String title, String content, SweetAlertDialog.OnSweetClickListener listener, boolean cancelable) {
        if (isFinishing()) return;
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 2);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.show();
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.setConfirmText(getString(R.string.confirm));
        sweetAlertDialog.setConfirmClickListener(listener);
    }

    public void showInfoDialog(CharSequence title, CharSequence content,
                               SweetAlertDialog.OnSweetClickListener listener) {
        if (isFinishing()) return;

        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(listener);

    }

    public Dialog showInfoDialog(CharSequence title, CharSequence content,
                                 SweetAlertDialog.OnSweetClickListener listener, boolean cancelable) {
        // Returns null when the activity is finishing. Callers that store the result, such as the
        // offline and account dialogs, keep a null field, and a later event may show the dialog
        // again.
        if (isFinishing()) return null;

        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(listener);
        return sweetAlertDialog;
    }

    public Dialog showInfoDialog(CharSequence title, CharSequence content,
                                 SweetAlertDialog.OnSweetClickListener listener, int dialogType) {
        if (isFinishing()) return null;
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        // dialogType -1 selects type 3; any other value selects type 0. No cancelable argument is
        // taken, so the dialog's default applies.
        if (dialogType == -1) {
            sweetAlertDialog = new SweetAlertDialog(this, 3);
        } else {
            sweetAlertDialog = new SweetAlertDialog(this, 0);
        }
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(listener);
        return sweetAlertDialog;
    }

    public Dialog showInfoDialog(CharSequence title, CharSequence content,
                                 SweetAlertDialog.OnSweetClickListener clickListener,
                                 DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // The dismiss listener runs however the dialog closes, by button or, when cancelable, by
        // back key. The offline, login and freeze dialogs rely on this to clear their fields.
        if (isFinishing()) return null;

        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 0);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(clickListener);
        sweetAlertDialog.setOnDismissListener(dismissListener);
        return sweetAlertDialog;
    }

    /**
     * The confirm slot carries the left button and the cancel slot the right one. The horizontal
     * padding of 18 dp is converted to pixels for the screen density.
     */
    public void show3BtnDialog(String title, String content, String btn_left, SweetAlertDialog.OnSweetClickListener click, // 左边button
                               String btn_center, SweetAlertDialog.OnSweetClickListener center_click, // 中间button
                               String btn_right, SweetAlertDialog.OnSweetClickListener right_click) {
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 5);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelText(btn_right);
        sweetAlertDialog.setCenterText(btn_center);
        sweetAlertDialog.setConfirmText(btn_left);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(click);
        sweetAlertDialog.setCenterClickListener(center_click);
        sweetAlertDialog.setCancelClickListener(right_click);
        sweetAlertDialog.setButtonPadding(ScreenUtils.dip2px(this, 18.0F), 0, ScreenUtils.dip2px(this, 18.0F), 0);
    }

    public Dialog showImageInfoDialog(int titleImageResId, CharSequence content, CharSequence cancelText, boolean cancelable,
                                      SweetAlertDialog.OnSweetClickListener listener) {
        // The previous dialog is dismissed at once, without animation. cancelText fills the
        // confirm button, the only button this dialog gets.
        if (isFinishing()) return null;
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog = new SweetAlertDialog(this, 6);
        sweetAlertDialog.setTitleImage(titleImageResId);
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setConfirmText(cancelText);
        sweetAlertDialog.setCancelable(cancelable);
        sweetAlertDialog.show();
        sweetAlertDialog.setConfirmClickListener(listener);
        return sweetAlertDialog;
    }

    public void dismissSweetAlertDialog() {
        // The field is not cleared, so the next helper call dismisses this dialog again before
        // replacing it.
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismissWithAnimation();
        }
    }

    public Dialog showNetworkDialog() {
        // Passing 3 as the style still gives type 0, because only -1 changes the type. The dialog
        // is not cancelable, so it stays until the driver opens settings or the network handler
        // dismisses it.
        return showOKCancelDialog(getString(R.string.label_network_setup_tips),
                getString(R.string.label_no_network), getString(R.string.btn_setting),
                new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        AndyUtils.toSetting(BaseActivity.this);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, false, 3
        );

    }

    public void dismissNetworkDialog() {
        // Clearing the field lets onCreate and the network handler show a fresh dialog next time.
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

    public Dialog showGPSDialog() {
        return showOKCancelDialog(getString(R.string.dialog_zebra_tip),
                getString(R.string.label_open_gps), getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Launches location settings with request code 0. The catch covers devices
                        // where no activity handles that intent.
                        try {
                            Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(mIntent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, false, 3);
    }

    public Dialog showSystemSettingDialog() {
        return showOKCancelDialog(getString(R.string.dialog_zebra_tip),
                getString(R.string.label_open_system_setting), getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Without READ_PHONE_STATE only the permission request is made, with
                        // CommonConstant.REQUEST_CODE_PERMISSION. With it granted,
                        // getSystemSetting runs. The dialog closes in both cases.
                        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                                    CommonConstant.REQUEST_CODE_PERMISSION);
                        } else {
                            getSystemSetting();
                        }
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }, false, 3);
    }

    public void dismissGPSDialog() {
        // Dismisses the stored dialog but leaves the field set. The next GPS-disabled event
        // replaces it anyway.
        if (mGpsDialog != null && mGpsDialog.isShowing()) {
            mGpsDialog.dismiss();
        }
    }

    public void dismissSystemSettingDialog() {
        if (mSystemSettingDialog != null && mSystemSettingDialog.isShowing()) {
            mSystemSettingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // With two-press exit on, the first press sets exitTime and shows a hint, and a second
        // press within 2000 ms closes the app. Example: a press at 10000 with exitTime 0 gives
        // 10000 > 2000, so it hints and exitTime becomes 10000. A press at 11500 gives 1500, so
        // closeApp(false) runs. A press at 12500 instead gives 2500 and hints again. With the
        // option off, back just finishes this screen.
        if (isExit) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.info(getString(R.string.text_press_again_to_exit));
                exitTime = System.currentTimeMillis();
            } else {
                closeApp(false);
            }
        } else {
            finish();
        }
    }

    /**
     * 强制升级
     */
    public void onEventMainThread(ForceUpdateEvent event) {
        EventUtil.removeEvent(event);
        // Forces the one-key update path without dialogs, whether or not a check already ran this
        // session.
        UpdateUtil.oneKeyCheckUpdate(this, false, false);
    }

    public void startActivityFromClass(Class cls) {
        Intent i = new Intent(this, cls);
        startActivity(i);
    }

    /**
     * Used by logout. It wipes the database and preferences, then stops services; unlike closeApp
     * it does not finish activities.
     */
    private void clearAllAppData() {
        getDbHelper().clearAll();
        getPreferenceHelper().clear();
        stopAllService();
    }

    private Dialog showOffLineDialog(String msg) {
        //发送下班事件
        EventUtil.sendEvent(new UnWorkEvent());
        String ttsTipInfo = "";
        String offlineTips = "";
        // A null or empty message leaves both texts empty. Otherwise '#' becomes a space for
        // speech and is removed for display. Example: "a#b" is spoken as "a b" and shown as "ab".
        if (!TextUtils.isEmpty(msg)) {
            ttsTipInfo = msg.replace("#", " ");
            offlineTips = msg.replace("#", "");
        }
        TTSUtils.getInstance().playText(ttsTipInfo);
        // The confirm button only dismisses; the dismiss listener then stops speech and clears
        // mOffLineDialog, so a later offline event can show a new dialog.
        return showInfoDialog(getString(R.string.text_tips), offlineTips, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                TTSUtils.getInstance().closeTTS();
                mOffLineDialog = null;
            }
        }, true);
    }

    private Dialog showSingleLoginDialog() {
        // Services stop before the dialog appears. When it closes, the field is cleared before
        // logout runs, so the clearing happens even if logout fails partway.
        stopAllService();
        return showInfoDialog(getString(R.string.text_tips), getString(R.string.text_account_other_login),
                new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mSingleLoginDialog = null;
                        logout();
                    }
                }, true);
    }

    private Dialog showTokenErrorDialog() {
        // Follows the same sequence as the single-login dialog, with the re-login text: services
        // stop first, then dismissal clears the field and logs out.
        stopAllService();
        return showInfoDialog(getString(R.string.text_tips), getString(R.string.text_please_login_agin),
                new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTokenErrorDialog = null;
                        logout();
                    }
                }, true);
    }

    private Dialog showFreezeDialog(String msg) {
        // The caller supplies msg, which may already be filled with a default. Dismissal clears
        // mFreezeDialog and logs out.
        stopAllService();
        return showInfoDialog(getString(R.string.text_tips), msg,
                new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mFreezeDialog = null;
                        logout();
                    }
                }, true);
    }

    private Dialog showCheckPhoneTimeDialog() {
        // The dialog is not cancelable, so only its button closes it. The button clears the field
        // and opens the time settings screen.
        return showImageInfoDialog(R.drawable.icon_caveat, getString(R.string.dialog_check_time),
                getString(R.string.dialog_text_goto_set), false, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        mCheckPhoneTimeDialog = null;
                        AndyUtils.toSetTimeActivity(BaseActivity.this);

                    }
                });

    }

    /**
     * 关闭所有服务
     */
    public void stopAllService() {
        // Stops TaskService directly and posts StopAllServiceEvent so other listeners end their
        // own tasks.
        stopService(new Intent(this, TaskService.class));

        //通知停止所有任务
        EventUtil.sendEvent(new StopAllServiceEvent());
    }

    /**
     * 强制下线
     */
    public void onEventMainThread(OwnerFreezeEvent event) {
        // While no screen is resumed, the event is neither consumed nor handled. Type 1 falls back
        // to the account-freeze text and type 2 to the device-freeze text when no message is
        // given. Any other type keeps msg as it came, even if empty. Only one freeze dialog exists
        // at a time.
        if (isRunning) {
            EventUtil.removeEvent(event);
            String msg = event.msg;
            if (event.type == 1) {
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.text_account_freeze);
                }
            } else if (event.type == 2) {
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.text_device_freeze);
                }
            }
            if (mFreezeDialog == null) {
                mFreezeDialog = showFreezeDialog(msg);
            }
        }
    }

    /**
     * 强制下班
     */
    public void onEventMainThread(OwnerOffLineEvent event) {
        if (isRunning) {
            EventUtil.removeEvent(event);
            Driver driver = getDbHelper().getDriver();
            // The offline dialog appears only when a stored driver is currently working and no
            // offline dialog is up. Otherwise the event is consumed and dropped.
            if (mOffLineDialog == null && driver != null && driver.isWork()) {
                mOffLineDialog = showOffLineDialog(event.msg);

            }
        }
    }

    /**
     * 挤下线
     */
    public void onEventMainThread(OwnerLoginEvent event) {
        if (isRunning) {
            EventUtil.removeEvent(event);
            // Type 1 shows the other-login dialog and type 2 the re-login dialog. Any other type
            // is consumed without showing anything.
            if (event.type == 1) {
                if (mSingleLoginDialog == null) {
                    mSingleLoginDialog = showSingleLoginDialog();
                }
            } else if (event.type == 2) {
                if (mTokenErrorDialog == null) {
                    mTokenErrorDialog = showTokenErrorDialog();
                }
            }

        }
    }


    public void onEventMainThread(CheckPhoneTimeEvent event) {
        if (isRunning) {
            EventUtil.removeEvent(event);
            // A non-null field means the dialog is already up, so repeated events add nothing
            // until its button clears the field.
            if (mCheckPhoneTimeDialog == null) {
                mCheckPhoneTimeDialog = showCheckPhoneTimeDialog();
            }
        }
    }

    private void getSystemSetting() {
        // Runs 70 ms later on a Handler bound to the calling thread's Looper, which is the main
        // thread when called from the dialog click. On API 23 and later it returns if the app may
        // already write system settings. Otherwise it opens the write-settings screen for this
        // package with request code 10002.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.d("tag", "" + Settings.System.canWrite(BaseActivity.this));
                        if (Settings.System.canWrite(BaseActivity.this)) {
                            return;
                        }
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 10002);
                    }
                } catch (Exception e) {
                    LogHelper.e("SystemSettingWrittingMessage", e.getMessage());
                }
            }
        }, 70);
    }

    private void acceptOrder(final NewOrder order) {
        // Re-reads the driver and sends the order to the grab call for that driver's kind. A
        // driver that fits no kind gets no request. Type-5 orders are cached in the database
        // before the ride-hailing call.
        mDriver = getDbHelper().getDriver();
        if (OrderUtils.isWYCDriver(mDriver)) {
            if (order.getIOrderType() == 5) {
                getDbHelper().insertGrabOrderCache(order);
            }
            acceptWYC(order);
        } else if (OrderUtils.isTaxiDriver(mDriver)) {
            acceptTaxi(order);
        } else if (OrderUtils.isDaiJiaDriver(mDriver)) {
            acceptDaiJia(order);
        }
    }

    private void acceptDaiJia(NewOrder order) {
        if (order != null) {
            showProgressDialog(getString(R.string.text_is_grab));
            // The type argument is 0 and the callback kind is ACCEPT_DAIJIA_ORDER.
            // getDbHelper().getDriver() must not be null here, or getPhone() throws.
            getApi().daiJiaAcceptOrder(getPreferenceHelper().getToken(), order.getIOrderId(), getDbHelper().getDriver().getPhone(),
                    0, new GrabCallBack(order, ACCEPT_DAIJIA_ORDER));
        }
    }

    private void acceptWYC(final NewOrder order) {
        if (order != null) {
            // The order goes into GrabOrdersData before the request. GrabCallBack removes it on
            // error or failure and leaves it on success. The appoint type is computed twice: once
            // for the server and once as the callback kind, which falls in 0 to 5.
            GrabOrdersData.getInstance().add(order);
            showProgressDialog(getString(R.string.text_is_grab));
            getApi().acceptOrder(getPreferenceHelper().getToken(), order.getIOrderId(), getDbHelper().getDriver().getPhone(),
                    OrderUtils.getOrderAppointType(order), new GrabCallBack(order, OrderUtils.getOrderAppointType(order)));
        }
    }

    private void acceptTaxi(final NewOrder order) {
        if (order != null) {
            GrabOrdersData.getInstance().add(order);
            showProgressDialog(getString(R.string.text_is_grab));

            getApi().taxiConfirmAccept(getPreferenceHelper().getToken(), order.getIOrderId(), getDbHelper().getDriver().getPhone(),
                    new GrabCallBack(order, ACCEPT_TAXI_ORDER));
        }
    }

    /**
     * Each instance carries the grabbed order and its request kind: an appoint type 0 to 5,
     * ACCEPT_TAXI_ORDER or ACCEPT_DAIJIA_ORDER. The kind chooses the success and error handling.
     */
    private class GrabCallBack extends CallbackHandler {

        private NewOrder order;
        private int type;

        private GrabCallBack(NewOrder order, int type) {
            this.order = order;
            this.type = type;
        }

        @Override
        public void onSuccess(JSONObject object) {
            // While no screen is resumed, the callback returns at once. The progress dialog then
            // stays up and the order stays in GrabOrdersData.
            if (!isRunning) {
                return;
            }
            dismissProgressDialog();
            // On success, appoint types 0 to 5 and the designated-driver kind show the same toast.
            // For designated-driver accounts they also report the click to the server with flag
            // "1" and an empty CallbackHandler. The taxi kind only shows the toast.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    ToastUtils.success("正在努力抢单，若成功稍后会推送通知。");
                    /**
                     * 代驾司机 抢单
                     */
                    if (AndyUtils.isDaijiaDriver()) {
                        getApi().daiJiaClickOrderBroadcast(getPreferenceHelper().getToken(),
                                getDriver().getPhone(), order.getIOrderId(), "1", new CallbackHandler());
                    }
                    break;
                case ACCEPT_TAXI_ORDER:
                    ToastUtils.success("正在努力抢单，若成功稍后会推送通知。");
                    break;
                case ACCEPT_DAIJIA_ORDER:
                    ToastUtils.success("正在努力抢单，若成功稍后会推送通知。");
                    /**
                     * 代驾司机 抢单
                     */
                    if (AndyUtils.isDaijiaDriver()) {
                        getApi().daiJiaClickOrderBroadcast(getPreferenceHelper().getToken(),
                                getDriver().getPhone(), order.getIOrderId(), "1", new CallbackHandler());
                    }
                    break;
            }

        }


        @Override
        public void onError(int errorCode, String msg) {
            if (!isRunning) {
                return;
            }
            dismissProgressDialog();
            // The order is removed from GrabOrdersData before the message is shown. The error text
            // is shown for every kind but taxi. msg + "" turns a null message into the text
            // "null".
            GrabOrdersData.getInstance().remove(order);
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case ACCEPT_DAIJIA_ORDER:
                    ToastUtils.success(msg + "");
                    break;
            }

        }

        @Override
        public void onFailure(Throwable t) {
            if (!isRunning) {
                return;
            }
            // A network-level failure closes the dialog and removes the order but shows no
            // message.
            dismissProgressDialog();
            GrabOrdersData.getInstance().remove(order);
        }
    }


    /**
     * Every callback closes the new-order dialog and posts NewOrderSend2CenterEvent with null.
     * accept also shows the progress dialog and starts the grab. The grab method shows it again,
     * which replaces it rather than stacking, because showProgressDialog dismisses first.
     */
    private NewOrderDialog.GrabDialogListener listener = new NewOrderDialog.GrabDialogListener() {
        @Override
        public void accept(NewOrder order) {
            closeNewOrderDialog();
            EventUtil.sendEvent(new NewOrderSend2CenterEvent(null));
            showProgressDialog(getString(R.string.text_is_grab));
            acceptOrder(order);

        }

        @Override
        public void close() {
            closeNewOrderDialog();
            EventUtil.sendEvent(new NewOrderSend2CenterEvent(null));
        }

        @Override
        public void dismiss() {
            closeNewOrderDialog();
            EventUtil.sendEvent(new NewOrderSend2CenterEvent(null));
        }
    };

    public void showNewOrderDialog(NewOrder order) {
        synchronized (mLockObject) {
            // The dialog is built only for an order BaseApplication still holds; containsOrder is
            // called before the null check. A null order or missing driver returns. Any previous
            // dialog is closed first. The fragment is not cancelable and is added under
            // "NewOrderDialog", the tag the restore helper searches for.
            boolean contains = BaseApplication.getInstance().containsOrder(order);
            if (contains) {
                mDriver = getDbHelper().getDriver();
                if (order == null || mDriver == null) return;
                closeNewOrderDialog();
                mNewOrderDialog = new NewOrderDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putInt("driverType", mDriver.getDriverType());
                mNewOrderDialog.setArguments(bundle);
                mNewOrderDialog.setGrabDialogListener(listener);
                mNewOrderDialog.setCancelable(false);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(mNewOrderDialog, "NewOrderDialog");
                ft.commitAllowingStateLoss();
            }
        }
    }

    public void showAcceptSuccessDialog(NewOrder order) {
        // HomeActivity and its name variants are skipped by substring match, and nothing happens
        // while stopped. Flight and train appointment orders get a separate toast. Any open
        // notification is closed before a type-1 SystemMessage is built and shown.
        if (getClass().getSimpleName().contains("HomeActivity")) {
            return;
        }
        if (mActive) {
            if (OrderUtils.isFlightAppointOrder(order) || OrderUtils.isTrainAppointOrder(order)) {
                ToastUtils.success(R.string.toast_recept_accept_success);
            } else {
                ToastUtils.success(R.string.toast_order_accept_success);
            }
            //清空消息通知
            closeNotificationDialog();
            SystemMessage message = new SystemMessage();
            message.setOrderId(order.getIOrderId());
            message.setType(1);
            message.setTitle(getString(R.string.text_new_order));
            message.setMessage(getDetail(order));
            // Taxi drivers get order type 2, with mode 1 for an appointment, 0 for real-time and
            // -1 otherwise. Every other driver gets mode 1 and a type mapped from the appoint
            // type. Example: appoint type 2 gives order type 3, and appoint type 4 gives 4. Values
            // outside 0 to 5 leave the type unset.
            if (AndyUtils.isTaxiDriver()) {
                message.setOrderType(2);
                if (OrderUtils.isTaxiAppointByOrdeMode(order)) {
                    message.setOrderMode(1);
                } else if (OrderUtils.isTaxiRealTimeByOrdeMode(order)) {
                    message.setOrderMode(0);
                } else {
                    message.setOrderMode(-1);
                }
            } else {
                message.setOrderMode(1);
                switch (order.getIOrderAppointType()) {
                    case 0:
                        message.setOrderType(1);
                        break;
                    case 1:
                    case 2:
                        message.setOrderType(3);
                        break;
                    case 3:
                    case 4:
                        message.setOrderType(4);
                        break;
                    case 5:
                        message.setOrderType(5);
                        break;
                }
            }
            showNotificationDialog(message);
        }
    }

    public String getDetail(NewOrder order) {
        // A real-time order starts with a fixed "leave now" text; any other order starts with its
        // appointed time, formatted with KEY_FORMAT_DAY_TIME_5. The start and destination
        // addresses follow, joined by a dash. A null order returns the acceptance-success string
        // instead.
        if (order != null) {
            StringBuffer detail = new StringBuffer();
            if (OrderUtils.isRealTimeOrder(order)) {
                detail.append("现在出发，");
            } else {
                detail.append(TimeUtil.formatDate(order.getAppointedTime(), AndyConstants.KEY_FORMAT_DAY_TIME_5));
            }
            detail.append(order.getIStartAddress()).append("——").append(order.getIDestAddress());
            return detail.toString();
        } else {
            return getString(R.string.toast_recept_accept_success);
        }
    }

    public void showNotificationDialog(SystemMessage message) {
        // Skipped in HomeActivity and while stopped. The previous notification is dismissed before
        // the new one is shown under "NotificationDialog". A click passes the captured message to
        // MessageUtils.notifyDirect.
        if (getClass().getSimpleName().contains("HomeActivity")) {
            return;
        }
        if (mActive) {
            closeNotificationDialog();
            mNotificationDialog = new NotificationDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("message", message);
            mNotificationDialog.setArguments(bundle);
            mNotificationDialog.show(getSupportFragmentManager(), "NotificationDialog");
            mNotificationDialog.setCancelable(false);
            mNotificationDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageUtils.notifyDirect(BaseActivity.this, getApi(), getDbHelper(), getPreferenceHelper(), message);
                }
            });
        }
    }

    private void closeNotificationDialog() {
        // The field is not cleared, so a later call may dismiss the same dialog again.
        if (mNotificationDialog != null)
            mNotificationDialog.dismissAllowingStateLoss();
    }

    public void showAppointedOrderCancelDialog(NewOrder appointedOrder) {
        if (isRunning) {
            String content;
            // Flight and train appointment orders choose their text by status: -61 uses the
            // unpaid-cancel text, -25 or -30 the passenger-cancel text, -50 the platform-cancel
            // text, and anything else the generic text. Other orders always get the generic
            // appointment-cancel text. getStatus() must not be null here.
            if (OrderUtils.isFlightAppointOrder(appointedOrder) || OrderUtils.isTrainAppointOrder(appointedOrder)) {
                if (appointedOrder.getStatus().intValue() == -61) {
                    content = getString(R.string.label_platform_cancel_unpaid);
                } else if (appointedOrder.getStatus().intValue() == -25
                        || appointedOrder.getStatus().intValue() == -30) {
                    content = getString(R.string.label_walker_cancel_reason);
                } else if (appointedOrder.getStatus().intValue() == -50) {
                    content = getString(R.string.label_platform_cancel_reason);
                } else {
                    content = getString(R.string.msg_order_canceled);
                }
            } else {
                content = getString(R.string.text_appointed_order_cancel);
            }
            // The text is spoken aloud, and the not-cancelable dialog stops speech when its button
            // closes it.
            TTSUtils.getInstance().playText(content);
            showInfoDialog(getString(R.string.dialog_zebra_tip), content, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    TTSUtils.getInstance().closeTTS();
                }
            }, false);
        }
    }

    public void dismissAppointedOrderDialog(long orderId) {
        //弹框中正在显示该订单时通知关闭
        if (mNewOrderDialog != null) {
            // Acts only when the dialog is showing this order, and then posts
            // NewOrderSend2CenterEvent with null rather than dismissing the dialog itself.
            // getCurrentOrder() must not return null here.
            NewOrder currentOrder = mNewOrderDialog.getCurrentOrder();
            if (currentOrder.getIOrderId() == orderId) {
                EventUtil.sendEvent(new NewOrderSend2CenterEvent(null));
            }
        }
    }

    private void closeNewOrderDialog() {
        // Does nothing while stopped, so the field stays set until the screen starts again or
        // onDestroy handles it.
        synchronized (mLockObject) {
            if (!mActive) {
                return;
            }
            if (mNewOrderDialog != null) {
                mNewOrderDialog.dismissAllowingStateLoss();
                mNewOrderDialog = null;
            }
        }
    }

    public void onEventMainThread(CloseNewOrderDialogEvent event) {
        // The event is not consumed, so any other registered screen receiving it closes its own
        // dialog too.
        closeNewOrderDialog();
    }

    public void onEventMainThread(RealtimeAcceptSuccessEvent event) {
        // Stopped screens and AppStartActivity return before the event is consumed, leaving it for
        // another screen. Once consumed, a null order, a missing driver or an existing dialog ends
        // handling. The new dialog is not cancelable and carries the order in its arguments.
        String simpleName = getClass().getSimpleName();
        boolean b = simpleName.contains("AppStartActivity");
        if (!mActive || b) {
            return;
        }
        EventUtil.removeEvent(event);
        mDriver = getDbHelper().getDriver();
        if (event.order == null || mDriver == null) {
            return;
        }
        if (mRealtimeAcceptSuccessDialog != null) {
            return;
        }
        closeRealtimeAcceptSuccessDialog();
        mRealtimeAcceptSuccessDialog = new RealtimeAcceptSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", event.order);
        mRealtimeAcceptSuccessDialog.setArguments(bundle);
        mRealtimeAcceptSuccessDialog.setTimerListener(new RealtimeAcceptSuccessDialog.TimerListener() {
            @Override
            public void finish(NewOrder order) {
                // When the timer ends, the dialog closes. If the order is still the current order,
                // the driver is sent to its trip screen, and 500 ms later
                // ShowExecutingEntranceEvent is posted. Otherwise a cancelled toast appears,
                // except on HomeActivity. Exceptions are logged rather than thrown out of the
                // timer.
                try {
                    closeRealtimeAcceptSuccessDialog();
                    IOrder currentOrder = getDbHelper().getCurrentOrder();
                    if (currentOrder != null && currentOrder.getIOrderId() == order.getIOrderId()) {
                        OrderUtils.redirectToTripActivity(BaseActivity.this, order);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventUtil.sendEvent(new ShowExecutingEntranceEvent());
                            }
                        }, 500);
                    } else {
                        if (!BaseActivity.this.getClass().getSimpleName().contains("HomeActivity")) {
                            ToastUtils.error(R.string.toast_order_is_canceled);
                        }
                    }
                } catch (Exception e) {
                    LogHelper.e("RealtimeAcceptSuccessEvent", e.getMessage());
                }

            }
        });
        mRealtimeAcceptSuccessDialog.show(getSupportFragmentManager(), "RealtimeAcceptSuccessDialog");
        mRealtimeAcceptSuccessDialog.setCancelable(false);
    }

    private void closeRealtimeAcceptSuccessDialog() {
        // Unlike closeNewOrderDialog this does not check mActive, so the timer and the message
        // handler can close the dialog in any state.
        synchronized (mLockObject) {
            if (mRealtimeAcceptSuccessDialog != null) {
                mRealtimeAcceptSuccessDialog.dismissAllowingStateLoss();
                mRealtimeAcceptSuccessDialog = null;
            }
        }
    }

    public void onEventMainThread(AcceptSuccessEvent event) {
        // Real-time orders clear the pending broadcast orders before the success dialog, so stale
        // offers stop showing. Each driver kind uses its own real-time test. Appointment orders
        // keep the pending broadcasts.
        EventUtil.removeEvent(event);
        mDriver = getDbHelper().getDriver();
        if (OrderUtils.isWYCDriver(mDriver)) {
            if (OrderUtils.isRealTimeOrder(event.order)) {
                BroadGrabOrdersData.getInstance().clearAll();
            }
            showAcceptSuccessDialog(event.order);
        } else if (OrderUtils.isTaxiDriver(mDriver)) {
            if (OrderUtils.isTaxiRealTimeByOrdeMode(event.order)) {
                BroadGrabOrdersData.getInstance().clearAll();
            }
            showAcceptSuccessDialog(event.order);
        } else if (OrderUtils.isDaiJiaDriver(mDriver)) {
            if (OrderUtils.isDaiJiaRealTimeOrder(event.order)) {
                BroadGrabOrdersData.getInstance().clearAll();
            }
            showAcceptSuccessDialog(event.order);
        }
    }


    public void onEventMainThread(OrderPaidEvent event) {
        // Speaks the paid notice for the event's order; nothing is shown on screen.
        EventUtil.removeEvent(event);
        TTSUtils.getInstance().playOrderPaid(event.order);

    }

    /**
     * 预约单广播
     */
    public void onEventMainThread(ComeBroadOrderEvent event) {
        // Runs only while a screen is resumed and is not on the whitelist. REMOVE closes the
        // dialog for that order. CANCEL also shows the cancel dialog and ends the passenger's
        // chat. A missing owner or chat id is swallowed, so the dialog still shows. Other types
        // are left in place.
        String simpleName = getClass().getSimpleName();
        List<String> whiteList = getAppointedOrderWhiteList();
        if (isRunning && !whiteList.contains(simpleName)) {
            LogHelper.d("tag", "event: " + event.type + "  order: " + event.order.getId());
            if (event.type == ComeBroadOrderEvent.Type.REMOVE) {
                EventUtil.removeEvent(event);
                dismissAppointedOrderDialog(event.order.getId());
            } else if (event.type == ComeBroadOrderEvent.Type.CANCEL) {
                EventUtil.removeEvent(event);
                dismissAppointedOrderDialog(event.order.getId());
                showAppointedOrderCancelDialog(event.order);
                try {
                    String chatId = event.order.getOwner().getChatId();
                    EventUtil.sendEvent(new EndIMChatEvent(chatId));
                } catch (Exception e) {
                }
            }
        }
    }

    public void onEventMainThread(NewOrderBroadEvent event) {
        String simpleName = getClass().getSimpleName();
        // The event is consumed before the whitelist check, so on a whitelisted screen the order
        // is dropped without a dialog.
        EventUtil.removeEvent(event);
        List<String> whiteList = getAppointedOrderWhiteList();
        if (!whiteList.contains(simpleName)) {
            showNewOrderDialog(event.order);
        }
    }


    /**
     * Builds a new list on each call. Entries are compared to the exact simple class name, unlike
     * the HomeActivity checks elsewhere, which match a substring.
     */
    public List<String> getAppointedOrderWhiteList() {
        List<String> list = new ArrayList<>();
        list.add("AppStartActivity");
        list.add("BaiduNaviActivity");
        return list;
    }

    /**
     * Returns the static flag, so every screen gives the same answer.
     */
    public boolean isRunning() {
        return isRunning;
    }

}
