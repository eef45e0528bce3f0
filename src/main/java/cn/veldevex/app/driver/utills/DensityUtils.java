/*
 * Converts between dp and pixels using the display density; dp2px relies on the context saved by
 * init, so init must be called first.
 */
package cn.veldevex.app.driver.utills;

import android.content.Context;

public class DensityUtils {
    private static Context mContext;

    public static void init(Context context) {
        DensityUtils.mContext = context;
    }

    public static int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px3dp(Context context, float px) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
