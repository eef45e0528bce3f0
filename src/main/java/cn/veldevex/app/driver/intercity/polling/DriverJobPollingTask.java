/*
 * Repeating task whose every run only posts a RefreshDriverJobEvent through EventUtil; the actual
 * refresh of driver jobs is left to whoever subscribes to that event. The server API and helpers
 * passed in are stored but not read by onRun.
 */
package cn.veldevex.app.driver.intercity.polling;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;

public class DriverJobPollingTask extends RepeatTask {
    /**
     * 300 * 1000 = 300000 ms; the constructor does not apply it, as the caller supplies delay and
     * period.
     */
    public static final int REPEAT_INTERVAL = 300 * 1000; //300s
    public static final String KEY = DriverJobPollingTask.class.getSimpleName();
    private ServerApi serverApi;
    private DBHelper dbHelper;
    private PreferenceHelper preferenceHelper;

    public DriverJobPollingTask(final int delay, final int period, final int retryTimes,
                                ServerApi serverApi, DBHelper dbHelper,
                                PreferenceHelper preferenceHelper) {
        super(delay, period, retryTimes, DriverJobPollingTask.class.getSimpleName());
        this.serverApi = serverApi;
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }


    @Override
    protected void onRun() {
        // A new event object is created each run, and no server call is made here.
        EventUtil.sendNormalEvent(new RefreshDriverJobEvent());
    }
}
