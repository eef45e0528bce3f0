package cn.veldevex.app.driver.commonlib.utils;

import android.util.Log;

import cn.veldevex.app.driver.commonlib.utils.log.LogProcessor;

/**
 * 日志工具。init(false) 后 d/e/info/v/warn 不再输出；eSuper 不受开关影响，总是输出。
 * e 和 eSuper 的内容同时交给 LogProcessor 上报。
 */
public class LogHelper {

    private static boolean sEnabled = true;

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        if (sEnabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(Class<?> clazz, String msg) {
        d(clazz.getSimpleName(), msg);
    }

    public static void info(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
        LogProcessor.getInstance().addLog(tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), msg);
    }

    public static void eSuper(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        LogProcessor.getInstance().addLog(tag, msg);
    }
}
