package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度相关
 */
public class DensityUtil {

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = getMetrics(context).density;
        return (int) (dpValue * scale + 0.5f);
    }
}
