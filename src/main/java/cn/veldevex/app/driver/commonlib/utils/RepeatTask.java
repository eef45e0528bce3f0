package cn.veldevex.app.driver.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 轮询任务的基类：start() 后延迟 delay 毫秒第一次执行 onRun()，之后每隔 interval 毫秒执行一次，
 * 共执行 repeatCount 次（小于 0 表示一直执行），直到 stop()。onRun() 在主线程执行，
 * 子类可在 onRun() 中用 setInterval() 调整下一次的间隔。
 */
public abstract class RepeatTask {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final String mName;
    private final long mDelay;
    private long mInterval;
    private final int mRepeatCount;
    private int mRunCount;
    private volatile boolean mStart;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStart) {
                return;
            }
            mRunCount++;
            try {
                onRun();
            } catch (Exception e) {
                LogHelper.e(mName, "onRun: " + e.getMessage());
            }
            if (!mStart) {
                return;
            }
            if (mRepeatCount >= 0 && mRunCount >= mRepeatCount) {
                mStart = false;
                return;
            }
            sHandler.postDelayed(this, mInterval);
        }
    };

    public RepeatTask(long delay, long interval, int repeatCount, String name) {
        mDelay = delay;
        mInterval = interval;
        mRepeatCount = repeatCount;
        mName = name;
    }

    protected abstract void onRun();

    public synchronized void start() {
        if (mStart) {
            return;
        }
        mStart = true;
        mRunCount = 0;
        sHandler.postDelayed(mRunnable, mDelay);
    }

    public synchronized void stop() {
        mStart = false;
        sHandler.removeCallbacks(mRunnable);
    }

    public boolean isStart() {
        return mStart;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }
}
