package cn.veldevex.imlibrary.utils;

import android.content.Context;
import android.widget.Toast;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.widgetlibrary.toast.Toasty;

/**
 * IM 库的提示工具：不带 Context 的方法使用应用的 Context。
 */
public class ToastUtils {

    public static void info(CharSequence msg) {
        Toasty.info(appContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void warning(CharSequence msg) {
        Toasty.warning(appContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void error(CharSequence msg) {
        Toasty.error(appContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void error(Context context, CharSequence msg) {
        Toasty.error(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void success(Context context, CharSequence msg) {
        Toasty.success(context, msg, Toast.LENGTH_SHORT).show();
    }

    private static Context appContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }
}
