/*
 * Shows styled Toasty messages of four kinds (warning, info, success and error) without needing a
 * Context from the caller, by always using the application context from BaseApplication. Each kind
 * has a text overload and a string-resource overload, plus variants of both that take a display
 * duration in milliseconds. Every method builds its toast and shows it at once.
 */
package cn.veldevex.app.driver.commonlib.utils;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.widgetlibrary.toast.Toasty;

public class ToastUtils {


    /**
     * The application context outlives any Activity, so these calls can come from code that holds
     * no Context of its own.
     */
    public static void warning(CharSequence mgs) {
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(),mgs).show();
    }

    /**
     * The int is treated as a string resource ID and resolved before display; an ID with no string
     * resource makes getString throw Resources.NotFoundException.
     */
    public static void warning(int mgsId) {
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId)).show();
    }

    public static void info(CharSequence mgs) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(),mgs).show();
    }

    public static void info(int mgsId) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId)).show();
    }

    public static void success(CharSequence mgs) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(),mgs).show();
    }

    public static void success(int mgsId) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId)).show();
    }


    public static void error(CharSequence mgs) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(),mgs).show();
    }

    public static void error(int mgsId) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId)).show();
    }


    /**
     * Works like the one-argument form but also forwards durationInMillis to Toasty as an extra
     * argument.
     */
    public static void warning(CharSequence mgs, int durationInMillis) {
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(),mgs,durationInMillis).show();
    }

    public static void warning(int mgsId, int durationInMillis) {
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId), durationInMillis).show();
    }

    public static void info(CharSequence mgs, int durationInMillis) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(),mgs, durationInMillis).show();
    }

    public static void info(int mgsId, int durationInMillis) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId), durationInMillis).show();
    }

    public static void success(CharSequence mgs, int durationInMillis) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(),mgs, durationInMillis).show();
    }

    public static void success(int mgsId, int durationInMillis) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId), durationInMillis).show();
    }


    public static void error(CharSequence mgs, int durationInMillis) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(),mgs, durationInMillis).show();
    }

    public static void error(int mgsId, int durationInMillis) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(),BaseApplication.getInstance().getApplicationContext().getString(mgsId), durationInMillis).show();
    }

}
