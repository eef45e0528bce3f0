package cn.veldevex.app.driver.commonlib.utils.log;

import android.content.Context;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.location.LocationUtils;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.retrofit.NameThreadFactory;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报：登录后开始，收集 LogHelper 输出的错误日志，每分钟通过 pushLog 上传一次；
 * 只在服务器配置打开日志（enableLog 为 1）时上传。退出登录或关闭应用时停止。
 */
public class LogProcessor {

    private static final long UPLOAD_INTERVAL = 60;
    private static final int MAX_LINES = 200;

    private static volatile LogProcessor instance;

    private final ConcurrentLinkedQueue<String> mLines = new ConcurrentLinkedQueue<>();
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
        mLines.clear();
    }

    /**
     * 记录一行日志，未开始时忽略
     */
    public void addLog(String tag, String msg) {
        if (!mRunning) {
            return;
        }
        if (mLines.size() >= MAX_LINES) {
            mLines.poll();
        }
        mLines.offer(LocationUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                + " " + tag + ": " + msg);
    }

    private void upload() {
        PreferenceHelper preferenceHelper = mPreferenceHelper;
        if (preferenceHelper == null || preferenceHelper.getEnableLog() != 1 || mLines.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = mLines.poll()) != null) {
            builder.append(line).append('\n');
        }
        BaseApplication.getInstance().getApi().pushLog(preferenceHelper.getToken(), mPhone,
                LocationUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                builder.toString(), new CallbackHandler());
    }
}
