/*
 * Runs as a foreground service that holds the driver app's background order work: it registers for
 * events on creation and reacts to each by starting, stopping, pausing or restarting RepeatTask
 * pollers, running one-shot request tasks, speaking order text through TTSUtils and posting
 * notifications. Every RepeatTask it starts is stored in mTaskMap, under a class KEY or a KEY plus
 * order id, which is how later events find the task to stop and how onDestroy stops them all.
 * onCreate caches the application's helpers and schedules sign-in alarms before registering for
 * events. onStartCommand picks the polling kind from the stored driver, refreshes the foreground
 * notification and uploads the database log. Some handlers send events that this same class
 * consumes, such as GrabOrderEvent leading to ReceiveGrabOrderEvent and its report task.
 */
package cn.veldevex.app.driver.service.push.order;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.constant.BroadGrabOrdersData;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.event.ChangeWorkStatusEvent;
import cn.veldevex.app.driver.commonlib.event.ComeBroadOrderEvent;
import cn.veldevex.app.driver.commonlib.event.EndIMChatEvent;
import cn.veldevex.app.driver.commonlib.event.GrabOrderEvent;
import cn.veldevex.app.driver.commonlib.event.NewOrderBroadEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshGrabOrderEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshOrdersEvent;
import cn.veldevex.app.driver.commonlib.event.ShowOffLineEvent;
import cn.veldevex.app.driver.commonlib.event.StopAllServiceEvent;
import cn.veldevex.app.driver.commonlib.event.UnWorkEvent;
import cn.veldevex.app.driver.commonlib.event.UpdateIMUserInfoEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.ACache;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NotificationUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.commonlib.utils.TTSListener;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.event.BDLocWorkStatusEvent;
import cn.veldevex.app.driver.event.ComputeDistanceEvent;
import cn.veldevex.app.driver.event.IncomeRemindEvent;
import cn.veldevex.app.driver.event.NewAnnouncementNotifyEvent;
import cn.veldevex.app.driver.event.PlayAppointedEvent;
import cn.veldevex.app.driver.event.ReceiveGrabOrderEvent;
import cn.veldevex.app.driver.event.ReportAcceptOrderEvent;
import cn.veldevex.app.driver.event.ScanCodePayEvent;
import cn.veldevex.app.driver.event.SearchBikingRouteEvent;
import cn.veldevex.app.driver.event.SearchDrivingRouteEvent;
import cn.veldevex.app.driver.event.TaxiOrderEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.polling.CheckReportLocTask;
import cn.veldevex.app.driver.polling.ConfirmPayTask;
import cn.veldevex.app.driver.polling.DaiJiaPollingOrderTask;
import cn.veldevex.app.driver.polling.DaiJiaPollingUsableOrdersTask;
import cn.veldevex.app.driver.polling.IncomeRemindTask;
import cn.veldevex.app.driver.polling.PollingGrabOrderTask;
import cn.veldevex.app.driver.polling.PollingOrderTask;
import cn.veldevex.app.driver.polling.PollingUsableOrderTask;
import cn.veldevex.app.driver.polling.QueryDaiJiaWaitFeeTask;
import cn.veldevex.app.driver.polling.QueryIncomeMoneyTask;
import cn.veldevex.app.driver.polling.QueryOnlineTimeTask;
import cn.veldevex.app.driver.polling.SearchBikingRouteTask;
import cn.veldevex.app.driver.polling.SearchDrivingRouteTask;
import cn.veldevex.app.driver.polling.TaxiPollingGrabOrderTask;
import cn.veldevex.app.driver.polling.TaxiPollingOrderTask;
import cn.veldevex.app.driver.polling.TaxiPollingUsableOrdersTask;
import cn.veldevex.app.driver.receiver.FaceSignInAlarmReceiver;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.service.push.event.OrderEvent;
import cn.veldevex.app.driver.service.push.order.task.ComputeDistanceTask;
import cn.veldevex.app.driver.service.push.order.task.ConfirmAcceptOrderTask;
import cn.veldevex.app.driver.service.push.order.task.QueryAppointedCountTask;
import cn.veldevex.app.driver.service.push.order.task.QueryOrderDetailTask;
import cn.veldevex.app.driver.service.push.order.task.QueryTaxiOrderDetailTask;
import cn.veldevex.app.driver.service.push.order.task.ReportAcceptOrderTask;
import cn.veldevex.app.driver.service.push.order.task.ReportReceiveGrabOrderTask;
import cn.veldevex.app.driver.service.push.order.task.UploadDBLogTask;
import cn.veldevex.menusetting.driver.activity.AnnouncementActivity;
import cn.veldevex.menusetting.driver.event.FaceSignInAlarmChangeEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderService extends Service {
    /**
     * Order ids whose income reminder has already been handled; being static it is shared by any
     * instance of the service, grows with each new id and is emptied only in onDestroy.
     */
    private static Set<String> incomeIdSet = new HashSet<>(0);
    /**
     * Notification id passed to startForeground and cancelled again in onDestroy, so both places
     * must use this same value.
     */
    public static final int FOREGROUND_ID = 1000;
    /**
     * Last driver read from the database; onStartCommand and the taxi and appointed-order handlers
     * overwrite it right before use, so no handler depends on an earlier value.
     */
    private Driver mDriver;
    /**
     * Running tasks by key: shared tasks use their class KEY, per-order tasks use the KEY value
     * followed by "_" and the order id (order 42 gives the KEY value plus "_42"). Start cases look
     * here to avoid a second instance, and stop cases remove the entry after stopping the task.
     */
    private Map<String, RepeatTask> mTaskMap = new HashMap<String, RepeatTask>();
    /**
     * These three are cached in onCreate; the event handlers use the fields, while onStartCommand,
     * the notification and log helpers and some handlers call the getters below instead.
     */
    protected PreferenceHelper preferenceHelper;
    protected DBHelper dbHelper;
    protected ServerApi serverApi;
    private AlarmManager mAlarmManager;//设置闹钟
    /**
     * PendingIntents of the sign-in alarms scheduled by the latest initSignInAlarm call, kept so
     * the next call can cancel them.
     */
    private List<PendingIntent> pendingIntentList = new ArrayList<>();

    /**
     * Each of these getters asks the application on every call and needs it to be a
     * BaseApplication, whereas onCreate casts it to DriverApplication.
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

    /**
     * Returning null means the service can only be started, not bound; all communication goes
     * through events.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helpers are cached first because initSignInAlarm reads preferenceHelper and every
        // event handler uses these fields.
        serverApi = ((DriverApplication) getApplication()).getApi();
        preferenceHelper = ((DriverApplication) getApplication()).getPreferenceHelper();
        dbHelper = ((DriverApplication) getApplication()).getDbHelper();
        // Must be set before initSignInAlarm, which both cancels and schedules through it.
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        initSignInAlarm();
        // Registering last means no event can reach a handler before the fields above are filled.
        EventUtil.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 启动轮询
        mDriver = getDbHelper().getDriver();
        // The driver is re-read on each start command; if it matches neither kind, no polling is
        // started here, but the notification and the log upload still run.
        if (OrderUtils.isWYCDriver(mDriver)) {
            // 网约车司机开始轮询
            OrderEventSendUtils.startPollingOrderTask();
        } else if (OrderUtils.isDaiJiaDriver(mDriver)) {
            // 代驾司机开始轮询
            OrderEventSendUtils.startDaiJiaPollingTask();
        }
        // 更新Notification
        updateNotification();
        // 上传数据库日志
        uploadDBLog();

        // The default Service return value is kept, which is START_STICKY for apps targeting
        // Android 2.0 or later, so the system may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传数据库日志
     */
    private void uploadDBLog() {
        // Run directly through run() rather than started as a repeating task, once for each start
        // command.
        new UploadDBLogTask(getDbHelper(), getPreferenceHelper(), getApi()).run();
    }

    /**
     * 更新Notification
     */
    private void updateNotification() {
        // With no stored driver startForeground is skipped, so this call does not put the service
        // in the foreground.
        final Driver driver = getDbHelper().getDriver();
        if (driver != null) {
            // The title depends only on isWork(); the ChangeWorkStatusEvent handler calls back
            // here so it follows status changes.
            String biaoti = driver.isWork()
                    ? getString(R.string.text_status_listen_order)
                    : getString(R.string.text_status_no_listen_order);
            Notification notification = NotificationUtil.buildSaveNotify(this, biaoti, null, null);
            // Reusing FOREGROUND_ID replaces the existing foreground notification instead of
            // adding a second one.
            startForeground(FOREGROUND_ID, notification);
        }
    }

    /* ################ 事件接收和处理 ################ */
    public void onEventMainThread(FaceSignInAlarmChangeEvent event) {
        // Re-runs initSignInAlarm whenever the sign-in reminder settings change; because that
        // method cancels every old alarm first, repeated events do not stack alarms.
        LogHelper.d("dasdasda", "签到时间提醒改变了，需要重新加载");
        initSignInAlarm();
    }

    /**
     * 初始化闹钟
     */
    private void initSignInAlarm() {
        // 先清空之前的闹钟任务
        for (PendingIntent p : pendingIntentList) {
            // Cancel first: otherwise a time removed from the settings would still fire, since its
            // PendingIntent stays registered with AlarmManager.
            mAlarmManager.cancel(p);
        }
        // Cleared after cancelling so the list only holds alarms from this call; when the reminder
        // switch below is off, the cancelling is all that happens.
        pendingIntentList.clear();
        if (preferenceHelper.getFaceSignInAlarm()) {
            ACache aCache = ACache.get(getApplicationContext());
            //从缓存中拿到所设置的闹钟
            String alarmTimes = aCache.getAsString("alarmTimes");
            // A missing or empty cached value schedules nothing.
            if (!TextUtils.isEmpty(alarmTimes)) {
                //拿到闹钟需要拆下,拿到闹钟的设定时间
                String[] split = alarmTimes.split(";");
                // Times are stored as one string separated by semicolons, and each piece is handed
                // as it is to AndyUtils.isBefore together with the configured after-time.
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    //拿到闹钟设定的时间
                    Calendar calendar = AndyUtils.isBefore(s, preferenceHelper.getFaceSignInAlarmAfterTime());
                    // A null Calendar skips that time, but the index still advances, so request
                    // codes follow the position in the stored string: the third piece gets 10034
                    // whether or not the second was scheduled.
                    if (calendar != null) {
                        Intent intent = new Intent(OrderService.this, FaceSignInAlarmReceiver.class);
                        LogHelper.d("dasdasda", "提醒时间加入：" + s);
                        // The time string becomes the intent action, so each alarm intent differs
                        // and the receiver gets the time that fired.
                        intent.setAction(s);
                        //每个闹钟的请求码必须唯一，不然后面设置的会覆盖前面的
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(OrderService.this,
                                i + 10032, intent, 0);
                        // Request code is i + 10032 (10032, 10033, 10034 for three times); with
                        // flags 0 an existing PendingIntent with the same code and an equal intent
                        // is reused unchanged. It is stored before scheduling so the next reload
                        // can cancel it; RTC_WAKEUP fires once at that wall-clock time and wakes
                        // the device, though from Android 4.4 set() may be delivered late because
                        // alarms are batched.
                        pendingIntentList.add(pendingIntent);
                        //定时器
                        mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
        }

    }

    /**
     * Dispatches numbered order commands. Cases that read params cast event.params directly, so a
     * value of another type throws, and a null throws NullPointerException where it is cast to the
     * primitive long (cases 1, 7 and 8). Any other type falls to default and does nothing.
     */
    public void onEventMainThread(OrderEvent event) {
        // Removal happens before the switch, so it applies to every type, including unknown ones.
        EventUtil.removeEvent(event);
        switch (event.eventType) {
            case 1:// 确认接单
                long acceptOrderId = (long) event.params;
                // One-shot: the task is run directly and not stored in mTaskMap, so nothing here
                // can stop it.
                new ConfirmAcceptOrderTask(serverApi, dbHelper, preferenceHelper, acceptOrderId).run();
                break;
            case 4:// 开启获取可用新订单的轮询
                PollingUsableOrderTask usableTask = (PollingUsableOrderTask) mTaskMap.get(PollingUsableOrderTask.KEY);
                // A task that exists but is no longer started is replaced by a new one under the
                // same key; a running one is left alone, so repeated start events create no
                // duplicates.
                if (usableTask == null || !usableTask.isStart()) {
                    usableTask = new PollingUsableOrderTask(0, 30*1000, -1, serverApi, dbHelper, preferenceHelper);
                    usableTask.start();
                    mTaskMap.put(PollingUsableOrderTask.KEY, usableTask);
                }
                break;
            case 5:// 关闭获取可用新订单的轮询
                usableTask = (PollingUsableOrderTask) mTaskMap.get(PollingUsableOrderTask.KEY);
                // Stopping also removes the entry, so the next start event builds a fresh task.
                if (usableTask != null) {
                    usableTask.stop();
                    mTaskMap.remove(PollingUsableOrderTask.KEY);
                }
                break;
            case 6:// 开启获取新订单的轮询
                PollingOrderTask task = (PollingOrderTask) mTaskMap.get(PollingOrderTask.KEY);
                if (task == null || !task.isStart()) {
                    task = new PollingOrderTask(0L, 30*1000, -1, serverApi, dbHelper, preferenceHelper);
                    task.start();
                    mTaskMap.put(PollingOrderTask.KEY, task);
                }
                break;
            case 7:// 出租车开启轮询
                long taxiSetMoneyOrderId = (long) event.params;
                // One taxi polling task per order: order 42 uses the KEY value plus "_42", so
                // tasks for different orders run side by side.
                String taxiPollingOrderKey = TaxiPollingOrderTask.KEY + "_" + taxiSetMoneyOrderId;
                TaxiPollingOrderTask taxiTask = (TaxiPollingOrderTask) mTaskMap.get(taxiPollingOrderKey);
                // Unlike the shared-key cases, only a missing entry leads to creation; a stored
                // task that has stopped stays in place until case 8 removes it.
                if (taxiTask == null) {
                    taxiTask = new TaxiPollingOrderTask(0, 10*1000, -1, serverApi, dbHelper, preferenceHelper, taxiSetMoneyOrderId);
                    taxiTask.start();
                    mTaskMap.put(taxiPollingOrderKey, taxiTask);
                }
                break;
            case 8:// 出租车停止轮询
                long taxiStopPollingOrderId = (long) event.params;
                // The key must be built exactly as in case 7, or the lookup misses and that
                // order's task keeps running.
                String taxiPollingOrderKey2 = TaxiPollingOrderTask.KEY + "_" + taxiStopPollingOrderId;
                RepeatTask pollingTask = mTaskMap.get(taxiPollingOrderKey2);
                if (pollingTask != null) {
                    pollingTask.stop();
                    mTaskMap.remove(taxiPollingOrderKey2);
                }
                break;
            case 9:// 开始出租车新订单轮询
                TaxiPollingUsableOrdersTask taxiPollingUsableOrdersTask =
                        (TaxiPollingUsableOrdersTask) mTaskMap.get(TaxiPollingUsableOrdersTask.KEY);
                if (taxiPollingUsableOrdersTask == null || !taxiPollingUsableOrdersTask.isStart()) {
                    taxiPollingUsableOrdersTask = new TaxiPollingUsableOrdersTask(0, 10*1000, -1, serverApi, dbHelper, preferenceHelper);
                    taxiPollingUsableOrdersTask.start();
                    mTaskMap.put(TaxiPollingUsableOrdersTask.KEY, taxiPollingUsableOrdersTask);
                }
                break;
            case 10:// 停止出租车新订单轮询
                taxiPollingUsableOrdersTask = (TaxiPollingUsableOrdersTask) mTaskMap.get(TaxiPollingUsableOrdersTask.KEY);
                if (taxiPollingUsableOrdersTask != null) {
                    taxiPollingUsableOrdersTask.stop();
                    mTaskMap.remove(TaxiPollingUsableOrdersTask.KEY);
                }
                break;
            case 11:// 开始 确认付款轮询
                // Cast to Long rather than long, so a null id does not fail here and the key ends
                // in "_null".
                Long payOrderId = (Long) event.params;
                String confirmPayTaskKey = ConfirmPayTask.KEY + "_" + payOrderId;
                RepeatTask confirmPayTask = mTaskMap.get(confirmPayTaskKey);
                if (confirmPayTask == null) {
                    // Only this poller receives the service itself; noticeScanCodePay calls
                    // OrderEventSendUtils.closeConfirmPayPolling with the order id once a final
                    // payment status arrives.
                    confirmPayTask = new ConfirmPayTask(20 * 1000, 30 * 1000, 3, serverApi, dbHelper, preferenceHelper, payOrderId, this);
                    confirmPayTask.start();
                    mTaskMap.put(confirmPayTaskKey, confirmPayTask);
                }
                break;
            case 12:// 停止 确认付款轮询
                Long payOrderId2 = (Long) event.params;
                String confirmPayTaskKey2 = ConfirmPayTask.KEY + "_" + payOrderId2;
                RepeatTask confirmPayTask2 = mTaskMap.get(confirmPayTaskKey2);
                if (confirmPayTask2 != null) {
                    confirmPayTask2.stop();
                    mTaskMap.remove(confirmPayTaskKey2);
                }
                break;
            case 13:// 开始 检测位置上报
                // This local variable shadows the field, so the field is left unchanged; location
                // checking starts only for a stored driver who is working.
                Driver mDriver = dbHelper.getDriver();
                if (mDriver == null || !mDriver.isWork()) {
                    // return has the same effect as break here because nothing follows the switch.
                    return;
                }
                String checkReportLocationKey = CheckReportLocTask.KEY;
                RepeatTask checkReportLocTask = mTaskMap.get(checkReportLocationKey);
                if (checkReportLocTask == null) {
                    checkReportLocTask = new CheckReportLocTask(0, 30 * 1000, -1, this, dbHelper);
                    checkReportLocTask.start();
                    mTaskMap.put(checkReportLocationKey, checkReportLocTask);
                }
                break;
            case 14:// 停止 检测位置上报
                String checkReportLocationKey2 = CheckReportLocTask.KEY;
                RepeatTask checkReportLocTask2 = mTaskMap.get(checkReportLocationKey2);
                if (checkReportLocTask2 != null) {
                    checkReportLocTask2.stop();
                    mTaskMap.remove(checkReportLocationKey2);
                }
                break;
            case 15:// 开始查询在线时长
                String queryOnlineTimeTaskKey2 = QueryOnlineTimeTask.KEY;
                RepeatTask queryOnlineTimeTask = mTaskMap.get(queryOnlineTimeTaskKey2);
                // Any existing task is always stopped and replaced, so a changed
                // getQueryOnlineTimeInterval value takes effect at the next start event.
                if (queryOnlineTimeTask != null) {
                    queryOnlineTimeTask.stop();
                    mTaskMap.remove(queryOnlineTimeTaskKey2);
                }
                queryOnlineTimeTask = new QueryOnlineTimeTask(0, preferenceHelper.getQueryOnlineTimeInterval(), -1,
                        serverApi, dbHelper, preferenceHelper);
                queryOnlineTimeTask.start();
                mTaskMap.put(queryOnlineTimeTaskKey2, queryOnlineTimeTask);
                break;
            case 16:// 停止查询在线时长
                String queryOnlineTimeTaskKey = QueryOnlineTimeTask.KEY;
                queryOnlineTimeTask = mTaskMap.get(queryOnlineTimeTaskKey);
                if (queryOnlineTimeTask != null) {
                    queryOnlineTimeTask.stop();
                    mTaskMap.remove(queryOnlineTimeTaskKey);
                }
                break;
            case 17:// 开始获取司机当天收入
                // Fetched once per event; the income reminder handler triggers it through
                // OrderEventSendUtils.startQueryIncomeMoneyTask when a new order id arrives.
                QueryIncomeMoneyTask queryIncomeMoneyTask = new QueryIncomeMoneyTask(serverApi, dbHelper, preferenceHelper);
                queryIncomeMoneyTask.run();
                break;
            case 18:// 启动收入提醒轮询
                String incomeRemindTaskKey = IncomeRemindTask.KEY;
                RepeatTask incomeRemindTask = mTaskMap.get(incomeRemindTaskKey);
                // Created only if absent; no case in this switch stops it, so it keeps running
                // until closeAllPollingTask in onDestroy.
                if (incomeRemindTask == null) {
                    incomeRemindTask = new IncomeRemindTask(0, 30 * 1000, -1, serverApi, dbHelper, preferenceHelper);
                    incomeRemindTask.start();
                    mTaskMap.put(incomeRemindTaskKey, incomeRemindTask);
                }
                break;
            case 19:// 获取单次订单详情
                IOrder order = (IOrder) event.params;
                // A null order is ignored without any feedback.
                if (order != null) {
                    QueryOrderDetailTask orderDetailTask = new QueryOrderDetailTask(serverApi, preferenceHelper, order);
                    orderDetailTask.run();
                }
                break;
            case 20:// 开始 网约车抢单 轮询
                // Neither grab polling task (cases 20 and 21) has a stop case in this switch;
                // onDestroy stops them along with everything else.
                PollingGrabOrderTask pollingGrabOrderTask = (PollingGrabOrderTask) mTaskMap.get(PollingGrabOrderTask.KEY);
                if (pollingGrabOrderTask == null || !pollingGrabOrderTask.isStart()) {
                    pollingGrabOrderTask = new PollingGrabOrderTask(0, 10*1000, -1, serverApi, dbHelper, preferenceHelper);
                    pollingGrabOrderTask.start();
                    mTaskMap.put(PollingGrabOrderTask.KEY, pollingGrabOrderTask);
                }
                break;
            case 21:// 开始 出租车抢单轮询
                TaxiPollingGrabOrderTask taxiGrabTask = (TaxiPollingGrabOrderTask) mTaskMap.get(TaxiPollingGrabOrderTask.KEY);
                if (taxiGrabTask == null || !taxiGrabTask.isStart()) {
                    taxiGrabTask = new TaxiPollingGrabOrderTask(0, 10*1000, -1, serverApi, dbHelper, preferenceHelper);
                    taxiGrabTask.start();
                    mTaskMap.put(TaxiPollingGrabOrderTask.KEY, taxiGrabTask);
                }
                break;
            case 22:// 查询预约已接订单数
                QueryAppointedCountTask queryAppointedCountTask = new QueryAppointedCountTask(serverApi, dbHelper, preferenceHelper);
                queryAppointedCountTask.run();
                break;
            case 23:// 获取出租车单次订单详情
                IOrder order2 = (IOrder) event.params;
                if (order2 != null) {
                    // The case number is handed to the task, so cases 23 and 24 run the same query
                    // while the task can tell the two requests apart.
                    QueryTaxiOrderDetailTask taxiOrderDetailTask = new QueryTaxiOrderDetailTask(serverApi, preferenceHelper, order2, 23);
                    taxiOrderDetailTask.run();
                }
                break;
            case 24:// 获取出租车单次订单详情
                IOrder order3 = (IOrder) event.params;
                if (order3 != null) {
                    QueryTaxiOrderDetailTask taxiOrderDetailTask = new QueryTaxiOrderDetailTask(serverApi, preferenceHelper, order3, 24);
                    taxiOrderDetailTask.run();
                }
                break;
            case 105:// 开始 代驾查询等待费轮询
                Long orderId = (Long) event.params;
                String queryDaiJiaWaitFeeTaskKey = QueryDaiJiaWaitFeeTask.KEY;
                QueryDaiJiaWaitFeeTask waitFeeTask = (QueryDaiJiaWaitFeeTask) mTaskMap.get(queryDaiJiaWaitFeeTaskKey);
                // The key holds no order id, so while a wait-fee task is running, a start for
                // another order keeps the existing task with its original orderId.
                if (waitFeeTask == null || !waitFeeTask.isStart()) {
                    waitFeeTask = new QueryDaiJiaWaitFeeTask(0, 30 * 1000, -1, orderId, serverApi, dbHelper, preferenceHelper);
                    waitFeeTask.start();
                    mTaskMap.put(queryDaiJiaWaitFeeTaskKey, waitFeeTask);
                }
                break;
            case 106:// 停止 代驾查询等待费轮询
                String queryDaiJiaWaitFeeTaskKey2 = QueryDaiJiaWaitFeeTask.KEY;
                QueryDaiJiaWaitFeeTask waitFeeTask2 = (QueryDaiJiaWaitFeeTask) mTaskMap.get(queryDaiJiaWaitFeeTaskKey2);
                if (waitFeeTask2 != null) {
                    waitFeeTask2.stop();
                    mTaskMap.remove(queryDaiJiaWaitFeeTaskKey2);
                }
                break;
            case 101:// 开始 代驾可用订单轮询
                DaiJiaPollingUsableOrdersTask daiJiaPollingUsableOrdersTask =
                        (DaiJiaPollingUsableOrdersTask) mTaskMap.get(DaiJiaPollingUsableOrdersTask.KEY);
                if (daiJiaPollingUsableOrdersTask == null || !daiJiaPollingUsableOrdersTask.isStart()) {
                    daiJiaPollingUsableOrdersTask = new DaiJiaPollingUsableOrdersTask(0, 10*1000, -1, serverApi, dbHelper, preferenceHelper);
                    daiJiaPollingUsableOrdersTask.start();
                    mTaskMap.put(DaiJiaPollingUsableOrdersTask.KEY, daiJiaPollingUsableOrdersTask);
                }
                break;
            case 102:// 停止 代驾可用订单轮询
                daiJiaPollingUsableOrdersTask = (DaiJiaPollingUsableOrdersTask) mTaskMap.get(DaiJiaPollingUsableOrdersTask.KEY);
                if (daiJiaPollingUsableOrdersTask != null) {
                    daiJiaPollingUsableOrdersTask.stop();
                    mTaskMap.remove(DaiJiaPollingUsableOrdersTask.KEY);
                }
                break;
            case 103:// 开始 代驾订单轮询
                DaiJiaPollingOrderTask daiJiaNewOrderTask = (DaiJiaPollingOrderTask) mTaskMap.get(DaiJiaPollingOrderTask.KEY);
                // As with the grab pollers, no case here stops this task; only closeAllPollingTask
                // does.
                if (daiJiaNewOrderTask == null || !daiJiaNewOrderTask.isStart()) {
                    daiJiaNewOrderTask = new DaiJiaPollingOrderTask(0, 30*1000, -1, serverApi, dbHelper, preferenceHelper);
                    daiJiaNewOrderTask.start();
                    mTaskMap.put(DaiJiaPollingOrderTask.KEY, daiJiaNewOrderTask);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps new events from starting tasks while the map is being cleared.
        EventUtil.unregister(this);
        closeAllPollingTask();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the foreground notification posted under FOREGROUND_ID.
        nm.cancel(FOREGROUND_ID);
        // Clearing the static set lets a newly created service handle income reminders for every
        // id again.
        incomeIdSet.clear();
    }

    /**
     * 关闭所有的轮询任务
     */
    private void closeAllPollingTask() {
        // Stops every stored task whatever its key, including those without a stop case; clearing
        // afterwards lets later start events create new ones.
        for (RepeatTask polling : mTaskMap.values()) {
            polling.stop();
        }
        mTaskMap.clear();
    }

    /**
     * This handler and the next consume the event and pass the work on to the IMClient singleton.
     */
    public void onEventMainThread(EndIMChatEvent event) {
        EventUtil.removeEvent(event);
        IMClient.getInstance().endIMChat(event.chatId);
    }

    public void onEventMainThread(UpdateIMUserInfoEvent event) {
        EventUtil.removeEvent(event);
        IMClient.getInstance().updateIMUserInfo(event.driver);
    }

    public void onEventMainThread(NewAnnouncementNotifyEvent event) {
        EventUtil.removeEvent(event);
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationUtil.getCompatBuilder(this, mgr);
        Intent intent = new Intent(this, AnnouncementActivity.class);
        // The fixed code 30001 with FLAG_UPDATE_CURRENT gives every announcement the same
        // PendingIntent, so tapping always opens AnnouncementActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 30001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(event.announcement.getTitle())   // 通知首栏标题
                .setContentText(event.announcement.getMsg())  // 通知首栏消息内容
                .setTicker(event.announcement.getTitle())    // 通知首栏上面滚动的那一行字
                .setWhen(System.currentTimeMillis())  // 通知产生的时间，会在通知信息里显示
                .setDefaults(Notification.DEFAULT_ALL)     // 想要有铃声和震动就设置为Notification.DEFAULT_ALL
                .setSmallIcon(R.drawable.driver_icon)     //设置通知小ICON（必须设置）
                .setContentIntent(pendingIntent);  //点击通知时转移内容

        Notification notify = builder.build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;  //点击通知后通知消失
        // Fixed id 10001: a newer announcement replaces the previous notification instead of
        // adding another.
        mgr.notify(10001, notify);
    }

    public void onEventMainThread(ComputeDistanceEvent event) {
        EventUtil.removeEvent(event);
        new ComputeDistanceTask(preferenceHelper, dbHelper, event.order, event.event).run();
    }

    public void onEventMainThread(TaxiOrderEvent event) {
        mDriver = getDbHelper().getDriver();
        // Handled only for a working driver of type 4; for anyone else the event is left unremoved
        // and nothing happens.
        if (mDriver != null && mDriver.isWork() && mDriver.getDriverType() == 4) {
            if (event.type == TaxiOrderEvent.Type.ADD) {
                EventUtil.removeEvent(event);
                // An added order is spoken and refreshed only while BroadOrdersData still contains
                // its id, so an order that has already been dropped is skipped.
                if (BroadOrdersData.getInstance().contains(event.order.getId())) {
                    TTSUtils.getInstance().playTaxiOrderText(event.order);
                    EventUtil.sendEvent(new RefreshGrabOrderEvent(event.order, RefreshGrabOrderEvent.Type.TAXI_ORDER));
                }
            } else if (event.type == TaxiOrderEvent.Type.REMOVE) {
                EventUtil.removeEvent(event);
                // Speech is cut only when it is for this order; the grab list is refreshed in
                // every case.
                if (event.order.getId() == TTSUtils.getInstance().getPlayOrderId()) {
                    TTSUtils.getInstance().closeTTS();
                }
                EventUtil.sendEvent(new RefreshGrabOrderEvent(event.order, RefreshGrabOrderEvent.Type.TAXI_ORDER));
            }
        }
    }

    /**
     * Overrides nothing, so appointed-order playback gets a listener that adds no behaviour of its
     * own.
     */
    private TTSListener listener = new TTSListener() {
    };

    public void onEventMainThread(ComeBroadOrderEvent event) {
        mDriver = getDbHelper().getDriver();
        // Same gate as the taxi handler but for driver type 3; speaking and refreshing happen only
        // for ids still in BroadOrdersData.
        if (mDriver != null && mDriver.isWork() && mDriver.getDriverType() == 3) {// 接预约单
            if (event.type == ComeBroadOrderEvent.Type.ADD) {
                EventUtil.removeEvent(event);
                if (BroadOrdersData.getInstance().contains(event.order.getId())) {
                    // In the background the order is always spoken; in the foreground only when
                    // the top activity is running and its simple class name is exactly
                    // "MainActivity", so renaming that class would silently stop playback while
                    // other screens just get the list refresh.
                    if (AndyUtils.isBackground(this)) {
                        TTSUtils.getInstance().playAppointedOrder(event.order,listener);
                    } else {
                        BaseActivity currentActivity = AndyUtils.getTopActivity();//如果前台是MainActivity，播报预约单
                        if (currentActivity != null && currentActivity.isRunning() && ("MainActivity").equals(currentActivity.getClass().getSimpleName())) {
                            TTSUtils.getInstance().playAppointedOrder(event.order,listener);
                        }
                    }
                    EventUtil.sendEvent(new RefreshGrabOrderEvent(event.order, RefreshGrabOrderEvent.Type.APPOINTED_ORDER));
                }
            } else if (event.type == ComeBroadOrderEvent.Type.REMOVE) {
                EventUtil.removeEvent(event);
                if (event.order.getId() == TTSUtils.getInstance().getPlayOrderId()) {
                    // Only when speech for this order was cut is PlayAppointedEvent(false, 2) sent
                    // as well.
                    TTSUtils.getInstance().closeTTS();
                    EventUtil.sendEvent(new PlayAppointedEvent(false, 2));
                }
                EventUtil.sendEvent(new RefreshGrabOrderEvent(event.order, RefreshGrabOrderEvent.Type.APPOINTED_ORDER));
            }
        }
    }

    public void onEventMainThread(NewOrderBroadEvent event) {
    }

    public void onEventMainThread(GrabOrderEvent event) {
        // A null order returns before removal, leaving the event unconsumed; types other than Add
        // and Remove are not removed either.
        if (event.order == null) return;
        switch (event.type) {
            case Add:
                EventUtil.removeEvent(event);
                // Unlike the taxi and appointed handlers there is no driver check; after speaking
                // and refreshing, the ReceiveGrabOrderEvent sent below is handled by this same
                // service, which runs ReportReceiveGrabOrderTask.
                TTSUtils.getInstance().playOrderText(event.order);
                EventUtil.sendEvent(new RefreshGrabOrderEvent(event.order, RefreshGrabOrderEvent.Type.GRAB_ORDER));
                // 上报已抢单
                EventUtil.sendEvent(new ReceiveGrabOrderEvent(event.order.getId()));
                break;
            case Remove:
                EventUtil.removeEvent(event);
                if (TTSUtils.getInstance().getPlayOrderId() == event.order.getId()) {
                    TTSUtils.getInstance().closeTTS();
                }
                EventUtil.sendEvent(new RefreshGrabOrderEvent(event.order, RefreshGrabOrderEvent.Type.GRAB_ORDER));
                break;
        }
    }

    public void onEventMainThread(ReportAcceptOrderEvent event) {
        EventUtil.removeEvent(event);
        // One-shot report run directly; nothing keeps a handle to it.
        new ReportAcceptOrderTask(serverApi, preferenceHelper, event.orderId).run();
    }

    public void onEventMainThread(ReceiveGrabOrderEvent event) {
        EventUtil.removeEvent(event);
        new ReportReceiveGrabOrderTask(serverApi, dbHelper, preferenceHelper, event.orderId).run();
    }

    /**
     * Up to 50 order ids already announced for scan-code payment, oldest first; unlike incomeIdSet
     * it belongs to one instance.
     */
    private List<Long> noticeScanCodeOrderCache = new LinkedList<>();

    public void onEventMainThread(ScanCodePayEvent event) {
        EventUtil.removeEvent(event);
        // Locks the class, and noticeScanCodePay also locks the instance, so both locks are held
        // while the cache is read and changed.
        synchronized (OrderService.class) {
            noticeScanCodePay(event.order);
        }
    }

    public void onEventMainThread(IncomeRemindEvent event) {
        EventUtil.removeEvent(event);
        synchronized (OrderService.class) {
            // Only the first reminder for an order id refreshes income and is spoken; the id is
            // added either way, which changes nothing for a set that already has it.
            if (!incomeIdSet.contains(event.orderId)) {
                // 立即刷新收入
                OrderEventSendUtils.startQueryIncomeMoneyTask();
                TTSUtils.getInstance().playText(event.msg);
            }
            incomeIdSet.add(event.orderId);
        }
    }

    /**
     * 通知扫码支付的订单状态(支付成功、支付失败)
     *
     * @param newOrder 订单
     */
    private synchronized void noticeScanCodePay(NewOrder newOrder) {
        // A null order returns at once, so no refresh or polling close happens for it.
        if (newOrder == null) {
            return;
        }
        // Both handled branches first refresh the order list and close confirm-payment polling for
        // this id, then check the cache, so a repeated status still does both but is not announced
        // twice.
        if (newOrder.getStatus() == 60 && newOrder.getPaymentStatus() == 1) {
            EventUtil.sendEvent(new RefreshOrdersEvent());// 通知刷新订单列表
            OrderEventSendUtils.closeConfirmPayPolling(newOrder.getId());// 关闭确认付款轮询
            if (noticeScanCodeOrderCache.contains(newOrder.getId()))
                return;
            // Keeps at most 50 ids: when a 51st distinct id arrives, the oldest (index 0 of the
            // linked list) is dropped, and that id could be announced again later.
            if (noticeScanCodeOrderCache.size() >= 50) {
                noticeScanCodeOrderCache.remove(0);
            }
            noticeScanCodeOrderCache.add(newOrder.getId());
            // A missing total is treated as 0, which String.valueOf on the double renders as
            // "0.0"; a total of 25.5 renders as "25.5".
            final double totalCost = newOrder.getTotalCost() != null ? newOrder.getTotalCost() : 0;
            // Success and failure both use notification id 40001, so a newer payment notice
            // replaces the previous one; tapping opens HomeActivity.
            NotificationUtil.showNotification(this, getString(R.string.text_receipt_money_title),
                    getString(R.string.text_receipt_money_title),
                    String.format(
                            getString(R.string.text_receipt_money_content), String.valueOf(totalCost)),
                    HomeActivity.class, true, 40001);
            ToastUtils.success(getString(R.string.text_receipt_money_success));
        } else if (newOrder.getStatus() == -10) {
            // The failure branch additionally speaks the same text as its notification and shows
            // an error toast instead of a success one.
            EventUtil.sendEvent(new RefreshOrdersEvent());// 通知刷新订单列表
            OrderEventSendUtils.closeConfirmPayPolling(newOrder.getId());// 关闭确认付款轮询
            if (noticeScanCodeOrderCache.contains(newOrder.getId()))
                return;
            if (noticeScanCodeOrderCache.size() >= 50) {
                noticeScanCodeOrderCache.remove(0);
            }
            noticeScanCodeOrderCache.add(newOrder.getId());
            final double totalCost = newOrder.getTotalCost() != null ? newOrder.getTotalCost() : 0;
            NotificationUtil.showNotification(this, getString(R.string.text_receipt_money_fail_title),
                    getString(R.string.text_receipt_money_fail_title),
                    String.format(
                            getString(R.string.text_scan_code_pay_fail_tips), String.valueOf(totalCost)),
                    HomeActivity.class, true, 40001);
            TTSUtils.getInstance().playText(String.format(
                    getString(R.string.text_scan_code_pay_fail_tips), String.valueOf(totalCost)));
            ToastUtils.error(getString(R.string.text_receipt_money_fail));
        } else if (newOrder.getStatus() == 60 && newOrder.getPaymentStatus() == 0){
        }
    }

    public void onEventMainThread(StopAllServiceEvent event) {
        EventUtil.removeEvent(event);
        // Passes this service as the Context; stopAllService stops the other services, push and
        // IM, but this service keeps running.
        stopAllService(this);
    }

    /**
     * 停止定位上报和扫码枪服务，清空广播订单，停止推送并退出IM
     */
    public void stopAllService(Context context) {
        // setPackage limits the implicit action to this app, which Android requires of service
        // intents from version 5.0, where an implicit intent would throw.
        Intent reportLocationIntent = new Intent("android.intent.action.ReportLocationService");
        reportLocationIntent.setPackage(context.getPackageName());
        context.stopService(reportLocationIntent);

        Intent scanGunIntent = new Intent("android.intent.action.ScanGunService");
        scanGunIntent.setPackage(context.getPackageName());
        context.stopService(scanGunIntent);

        // The broadcast order stores are emptied so no earlier order remains in the lists after
        // push stops.
        BroadOrdersData.getInstance().clearAll();
        BroadGrabOrdersData.getInstance().clearAll();

        PushController.getController().stop();
        IMClient.getInstance().logout();
    }

    public void onEventMainThread(UnWorkEvent event) {
        EventUtil.removeEvent(event);
        // With no stored driver the event is still consumed and nothing else happens.
        Driver driver = getDbHelper().getDriver();
        if (driver != null) {
            // Work status 0 is saved to the database before any of the events below are sent.
            driver.setWorkStatus(0);
            getDbHelper().updateDriver(driver);
            EventUtil.sendEvent(new BDLocWorkStatusEvent(0));
            BroadOrdersData.getInstance().clearAll();// 清空广播订单
            BroadGrabOrdersData.getInstance().clearAll();
            EventUtil.sendEvent(new ShowOffLineEvent());// 弹出开始听单提示
            // Usable-order polling is closed by driver type 4, 5 or 3; any other type skips this
            // step.
            if (driver.getDriverType() == 4) {// 关闭出租车可用订单轮询
                OrderEventSendUtils.closeTaxiPollingUsableOrders();
            } else if (driver.getDriverType() == 5) {// 关闭代驾可用订单轮询
                OrderEventSendUtils.closeDaiJiaPollingUsableOrders();
            } else if (driver.getDriverType() == 3) {
                OrderEventSendUtils.closePollingUsableOrder();
            }
        }
    }

    public void onEventMainThread(ChangeWorkStatusEvent event) {
        EventUtil.removeEvent(event);
        // Rebuilds the foreground notification so its title follows the driver's current isWork()
        // value.
        updateNotification();
    }

    public void onEventMainThread(SearchDrivingRouteEvent event) {
        // The class lock orders route commands with the other handlers that lock
        // OrderService.class.
        synchronized (OrderService.class) {
            EventUtil.removeEvent(event);
            switch (event.status) {
                case START:
                    LogHelper.d("tag", "SearchDrivingRouteTask start: " + event.orderId);
                    // START always stops any earlier driving-route task first, so at most one
                    // exists under SearchDrivingRouteTask.KEY.
                    startSearchDrivingRouteTask(event.orderId, event.endLatLng);
                    break;
                case STOP:
                    LogHelper.d("tag", "SearchDrivingRouteTask stop");
                    stopSearchDrivingRouteTask();
                    break;
                case PAUSE:
                    LogHelper.d("tag", "SearchDrivingRouteTask pause");
                    pauseSearchDrivingRouteTask();
                    break;
                case RESTART:
                    LogHelper.d("tag", "SearchDrivingRouteTask restart");
                    restartSearchDrivingRouteTask();
                    break;
                default:
                    break;
            }
        }
    }

    private void startSearchDrivingRouteTask(long orderId, LatLng endLatLng) {
        // Replace-then-start: the old task is stopped and removed before the new one for this
        // order and destination is stored.
        stopSearchDrivingRouteTask();
        String key = SearchDrivingRouteTask.KEY;
        SearchDrivingRouteTask task = new SearchDrivingRouteTask(0, 10*1000, -1, getPreferenceHelper(), orderId, endLatLng);
        task.start();
        mTaskMap.put(key, task);
    }

    private void stopSearchDrivingRouteTask() {
        String key = SearchDrivingRouteTask.KEY;
        SearchDrivingRouteTask task = (SearchDrivingRouteTask) mTaskMap.get(key);
        if (task != null) {
            task.stop();
            mTaskMap.remove(key);
        }
    }

    private void pauseSearchDrivingRouteTask() {
        String key = SearchDrivingRouteTask.KEY;
        SearchDrivingRouteTask task = (SearchDrivingRouteTask) mTaskMap.get(key);
        // Pausing leaves the task in the map, which is what lets RESTART resume it later.
        if (task != null && task.isStart()) {
            task.pause();
        }
    }

    private void restartSearchDrivingRouteTask() {
        String key = SearchDrivingRouteTask.KEY;
        SearchDrivingRouteTask task = (SearchDrivingRouteTask) mTaskMap.get(key);
        // RESTART only restarts a task that is still in the map and not started; after STOP the
        // entry is gone and RESTART does nothing. The restarted task keeps the orderId and
        // endLatLng it was built with.
        if (task != null && !task.isStart()) {
            task.start();
        }
    }

    /**
     * Follows the driving-route handler for biking routes, without the logging, with the same
     * start, stop, pause and restart rules.
     */
    public void onEventMainThread(SearchBikingRouteEvent event) {
        synchronized (OrderService.class) {
            EventUtil.removeEvent(event);
            switch (event.status) {
                case START:
                    startSearchBikingRouteTask(event.orderId, event.endLatLng);
                    break;
                case STOP:
                    stopSearchBikingRouteTask();
                    break;
                case PAUSE:
                    pauseSearchBikingRouteTask();
                    break;
                case RESTART:
                    restartSearchBikingRouteTask();
                    break;
                default:
                    break;
            }
        }
    }

    private void startSearchBikingRouteTask(long orderId, LatLng endLatLng) {
        // Any previous biking-route task is stopped and removed before the new one is stored.
        stopSearchBikingRouteTask();
        String key = SearchBikingRouteTask.KEY;
        SearchBikingRouteTask task = new SearchBikingRouteTask(0, 10*1000, -1, getPreferenceHelper(), orderId, endLatLng);
        task.start();
        mTaskMap.put(key, task);
    }

    private void stopSearchBikingRouteTask() {
        String key = SearchBikingRouteTask.KEY;
        SearchBikingRouteTask task = (SearchBikingRouteTask) mTaskMap.get(key);
        if (task != null) {
            task.stop();
            mTaskMap.remove(key);
        }
    }

    private void pauseSearchBikingRouteTask() {
        String key = SearchBikingRouteTask.KEY;
        SearchBikingRouteTask task = (SearchBikingRouteTask) mTaskMap.get(key);
        // Only a started task is paused; a missing or already paused one is left as it is.
        if (task != null && task.isStart()) {
            task.pause();
        }
    }

    private void restartSearchBikingRouteTask() {
        String key = SearchBikingRouteTask.KEY;
        SearchBikingRouteTask task = (SearchBikingRouteTask) mTaskMap.get(key);
        // Resumes the paused task with its original orderId and endLatLng; after STOP there is
        // nothing to restart.
        if (task != null && !task.isStart()) {
            task.start();
        }
    }
}
