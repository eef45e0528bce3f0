package cn.veldevex.app.driver.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 轮询任务的基类：start() 后延迟 delay 毫秒第一次执行 onRun()，之后每隔 interval 毫秒执行一次，
 * 共执行 repeatCount 次（小于 0 表示一直执行），直到 stop()。pause() 暂停后再 start() 接着执行，
 * 已执行的次数保留。onRun() 在主线程执行，子类可在 onRun() 中用 setInterval()、setRepeatCount() 调整。
 * run() 立即执行一次 onRun()，不影响轮询。
 */
public abstract class RepeatTask implements Runnable {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final String mName;
    private final long mDelay;
    private long mInterval;
    private int mRepeatCount;
    private int mRunCount;
    private volatile boolean mStart;
    private boolean mPaused;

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

    @Override
    public void run() {
        onRun();
    }

    public synchronized void start() {
        if (mStart) {
            return;
        }
        mStart = true;
        if (!mPaused) {
            mRunCount = 0;
        }
        mPaused = false;
        sHandler.postDelayed(mRunnable, mDelay);
    }

    /**
     * 暂停，之后 start() 继续
     */
    public synchronized void pause() {
        if (!mStart) {
            return;
        }
        mStart = false;
        mPaused = true;
        sHandler.removeCallbacks(mRunnable);
    }

    public synchronized void stop() {
        mStart = false;
        mPaused = false;
        sHandler.removeCallbacks(mRunnable);
    }

    public boolean isStart() {
        return mStart;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * @param repeatCount 执行次数，小于 0 表示一直执行
     */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }
}
