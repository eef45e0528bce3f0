/*
 * Shows a warning toast when the app stays paused for two seconds. onPause queues one delayed
 * TimerTask per call, and onResume disarms the most recently queued one. A task that is still
 * armed posts to the activity's UI thread, shows the toast and removes itself from the shared
 * list.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AtyModule {
    private Timer timer = null;
    private List<MyTimerTask> tasks = null;

    private AtyModule() {
        tasks = new ArrayList<MyTimerTask>();
        timer = new Timer();
    }

    private static AtyModule atyModule;

    public static AtyModule getinstance() {
        if (null == atyModule) {
            atyModule = new AtyModule();
        }
        return atyModule;
    }

    public void onPause(Activity activity) {
        MyTimerTask task = new MyTimerTask(activity);
        tasks.add(task);
        // The delay is 2000 ms; a pause followed by a resume inside that window leaves the task
        // with canRun false, so it shows nothing.
        timer.schedule(task, 2 * 1000);
    }

    /**
     * Only the newest task is disarmed: after two pauses, one resume leaves the older task armed.
     * The flag is used instead of cancel(), so the timer still fires but the body does nothing.
     */
    public void onResume() {
        if (tasks.size() > 0) {
            tasks.get(tasks.size() - 1).setCanRun(false);
            tasks.remove(tasks.size() - 1);
        }
    }


    class MyTimerTask extends TimerTask {
        private boolean canRun = true;
        private Activity activity;

        public MyTimerTask(Activity activity) {
            this.activity = activity;
        }

        public void setCanRun(boolean canRun) {
            this.canRun = canRun;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read on the UI thread when the runnable executes, so a resume
                    // that lands before that moment still suppresses the toast.
                    if (canRun){
                    ToastUtils.info("幸福专车司机端进入后台运行，请注意观察运行环境是否安全！", 2 * 1000);
                    tasks.remove(MyTimerTask.this);
                }}
            });
        }
    }

}
