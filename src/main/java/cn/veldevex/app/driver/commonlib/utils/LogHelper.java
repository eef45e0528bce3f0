package cn.veldevex.app.driver.commonlib.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志工具。init(false) 后 d/e/info/v/warn 不再输出；eSuper 不受开关影响，总是输出。
 * 开始收集（setCollect(true)）后，e 和 eSuper 的内容同时留存，由 LogProcessor 取走上报。
 */
public class LogHelper {

    private static boolean sEnabled = true;
    private static final int MAX_LINES = 200;
    private static final List<String> sLines = new ArrayList<>();
    private static volatile boolean sCollect = false;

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
        collect(tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), msg);
    }

    public static void eSuper(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        collect(tag, msg);
    }

    /**
     * 是否留存错误日志，停止时清空已留存的
     */
    public static void setCollect(boolean collect) {
        sCollect = collect;
        if (!collect) {
            synchronized (sLines) {
                sLines.clear();
            }
        }
    }

    /**
     * 取走已留存的错误日志
     */
    public static List<String> drainLines() {
        synchronized (sLines) {
            List<String> lines = new ArrayList<>(sLines);
            sLines.clear();
            return lines;
        }
    }

    private static void collect(String tag, String msg) {
        if (!sCollect) {
            return;
        }
        synchronized (sLines) {
            if (sLines.size() >= MAX_LINES) {
                sLines.remove(0);
            }
            sLines.add(System.currentTimeMillis() + " " + tag + ": " + msg);
        }
    }
}
