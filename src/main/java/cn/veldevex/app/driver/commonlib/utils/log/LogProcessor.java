package cn.veldevex.app.driver.commonlib.utils.log;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.location.LocationUtils;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报：登录后开始，让 LogHelper 留存错误日志，每分钟通过 pushLog 上传一次；
 * 只在服务器配置打开日志（enableLog 为 1）时上传。退出登录或关闭应用时停止。
 */
public class LogProcessor {

    private static final long UPLOAD_INTERVAL = 60;

    private static volatile LogProcessor instance;

    private ScheduledExecutorService mScheduler;
    private volatile boolean mRunning = false;
    private String mPhone;
    private PreferenceHelper mPreferenceHelper;

    private LogProcessor() {
    }

    public static LogProcessor getInstance() {
        if (instance == null) {
            synchronized (LogProcessor.class) {
                if (instance == null) {
                    instance = new LogProcessor();
                }
            }
        }
        return instance;
    }

    public synchronized void startProcess(Context context, String phone) {
        mPhone = phone;
        mPreferenceHelper = ((BaseApplication) context.getApplicationContext()).getPreferenceHelper();
        if (mRunning) {
            return;
        }
        mRunning = true;
        LogHelper.setCollect(true);
        mScheduler = Executors.newSingleThreadScheduledExecutor(new NameThreadFactory("log_processor"));
        mScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, UPLOAD_INTERVAL, UPLOAD_INTERVAL, TimeUnit.SECONDS);
    }

    public synchronized void stopProcess() {
        mRunning = false;
        if (mScheduler != null) {
            mScheduler.shutdownNow();
            mScheduler = null;
        }
        LogHelper.setCollect(false);
    }

    private void upload() {
        PreferenceHelper preferenceHelper = mPreferenceHelper;
        List<String> lines = LogHelper.drainLines();
        if (preferenceHelper == null || preferenceHelper.getEnableLog() != 1 || lines.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append('\n');
        }
        BaseApplication.getInstance().getApi().pushLog(preferenceHelper.getToken(), mPhone,
                LocationUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                builder.toString(), new CallbackHandler());
    }
}
