/*
 * Hosts the repeating order-polling task for the intercity driver while the push controller keeps
 * it started. Polling events on the event bus start or stop a DriverJobOrderPollingTask kept in a
 * map, and destroying the service stops every stored task. A stop-all event stops the location
 * service and then the push controller, which in turn stops this service.
 */
package cn.veldevex.app.driver.intercity.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.event.StopAllServiceEvent;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.intercity.event.InterCityPollingEvent;
import cn.veldevex.app.driver.intercity.polling.DriverJobOrderPollingTask;
import cn.veldevex.app.driver.intercity.push.InterCityPushController;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

public class IntercityOrderService extends Service {

    protected ServerApi serverApi;
    protected DBHelper dbHelper;
    protected PreferenceHelper preferenceHelper;
    /**
     * Tasks are keyed by their KEY constant; only DriverJobOrderPollingTask.KEY is ever stored, so
     * at most one polling task exists.
     */
    private Map<String, RepeatTask> mTaskMap;


    private MMKV mmkv;
    public IntercityOrderService() {
        this.mTaskMap = new HashMap<>();
        mmkv = MMKV.defaultMMKV();
    }
    public ServerApi getApi() {
        return ((BaseApplication) getApplication()).getApi();
    }

    public DBHelper getDbHelper() {
        return ((BaseApplication) getApplication()).getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {
        return ((BaseApplication) getApplication()).getPreferenceHelper();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService and stopService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventUtil.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.unregister(this);
        // Stopping tasks on destroy keeps polling from outliving the service.
        closeAllPollingTask();
    }

    public void onEventMainThread(InterCityPollingEvent event){
        EventUtil.removeEvent(event);
        // 1: start polling orders, 2: stop polling orders
        if (event.type == 1){
            DriverJobOrderPollingTask task =  (DriverJobOrderPollingTask) mTaskMap.get(DriverJobOrderPollingTask.KEY);
            // A new task is created only when none is stored or the stored one has stopped, so
            // repeated start events do not start duplicate polling.
            if (task == null || !task.isStart()) {
              //开始拉订单
                int jobOrderPeriod  = mmkv.getInt("KEY_INTERCITY_ORDER", 300000);
                task = new DriverJobOrderPollingTask(0, jobOrderPeriod, -1, getApi(), getDbHelper(), getPreferenceHelper());
                task.start();
                mTaskMap.put(DriverJobOrderPollingTask.KEY, task);
            }
        }else if (event.type == 2){
            DriverJobOrderPollingTask task =  (DriverJobOrderPollingTask) mTaskMap.get(DriverJobOrderPollingTask.KEY);
            // A stop event with no stored task does nothing; removing the entry lets a later start
            // event create a fresh task.
            if (task!=null){
                task.stop();
                mTaskMap.remove(DriverJobOrderPollingTask.KEY);
            }
        }
    }


    /**
     * The map is cleared after stopping, so no stopped task is reused.
     */
    private void closeAllPollingTask(){
        for (RepeatTask repeatTask : mTaskMap.values()) {
            repeatTask.stop();
        }
        mTaskMap.clear();
    }

    public void onEventMainThread(StopAllServiceEvent event) {
        EventUtil.removeEvent(event);
        stopAllService(this);
    }

    public void stopAllService(Context context) {
        // The action intent is limited to this app's package before it is used to stop the
        // location service.
        Intent intent = new Intent("android.intent.action.IntercityLocationService");
        intent.setPackage(context.getPackageName());
        context.stopService(intent);

        // The controller's stop calls stopService on this service, which leads to onDestroy and
        // stops polling.
        InterCityPushController.getController().stop();
    }
}
