/*
 * Keeps ReportLocationService running while the driver is on duty, as a periodic RepeatTask. Each
 * onRun reads the driver from DBHelper. Only when a driver is stored and isWork() is true does it
 * call AndyUtils.checkService for ReportLocationService and post a CheckReportLocEvent; otherwise
 * the run does nothing.
 */
package cn.veldevex.app.driver.polling;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.CheckReportLocEvent;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.service.ReportLocationService;

/**
 * @des 检查上报定位服务轮询
 */
public class CheckReportLocTask extends RepeatTask {
    public static final String KEY = CheckReportLocTask.class.getSimpleName();
    /**
     * 30 * 1000 = 30000 ms, a thirty-second default for callers that schedule this task.
     */
    public static final int REPEAT_INTERVAL = 30 * 1000;

    private Context mContext;
    private DBHelper mDBHelper;

    public CheckReportLocTask(long delay, long interval, int repeatCount, Context context, DBHelper dbHelper) {
        super(delay, interval, repeatCount, PollingOrderTask.class.getSimpleName());
        mContext = context;
        mDBHelper = dbHelper;
    }

    @Override
    protected void onRun() {
        Driver driver = mDBHelper.getDriver();
        if (driver != null && driver.isWork()) {
            AndyUtils.checkService(mContext, ReportLocationService.class);
            EventUtil.sendEvent(new CheckReportLocEvent());
        }
    }
}
