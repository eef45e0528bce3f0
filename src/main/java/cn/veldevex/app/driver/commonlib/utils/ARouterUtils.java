/*
 * Opens a screen registered with ARouter by its route path; every overload fills in defaults and
 * delegates to the six-argument method. Before navigating, that method can use ActivityStack to
 * finish tracked activities already open at the same path. It then attaches an optional Bundle and
 * transition and navigates from the given activity.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterUtils {
    /**
     * The -1 defaults for both animations fail the greater-than-zero test below, so no custom
     * transition is applied.
     */
    public static void startActivity(Activity activity, String routePath) {
        startActivity(activity, routePath, false, null, -1, -1);
    }

    public static void startActivity(Activity activity, String routePath, int enterAnim, int exitAnim) {
        startActivity(activity, routePath, false, null, enterAnim, exitAnim);
    }

    public static void startActivity(Activity activity, String routePath, boolean isFinish) {
        startActivity(activity, routePath, isFinish, null, -1, -1);
    }

    public static void startActivity(Activity activity, String routePath, Bundle bundle) {
        startActivity(activity, routePath, false, bundle, -1, -1);
    }

    public static void startActivity(Activity activity, String routePath, boolean isFinish, Bundle bundle) {
        startActivity(activity, routePath, isFinish, bundle, -1, -1);
    }

    public static void startActivity(Activity activity, String routePath, Bundle bundle, int enterAnim, int exitAnim) {
        startActivity(activity, routePath, false, bundle, enterAnim, exitAnim);
    }

    /**
     * An empty or null path returns at once, without finishing or navigating anything. Finishing
     * runs before navigation, so with isFinish true any open screen at routePath is closed and
     * replaced by a fresh one.
     */
    public static void startActivity(Activity activity, String routePath, boolean isFinish, Bundle bundle, int enterAnim, int exitAnim) {
        if (TextUtils.isEmpty(routePath)) return;
        if (isFinish) {
            ActivityStack.getInstance().finishActivityByRoutePath(routePath);
        }
        Postcard postcard = ARouter.getInstance().build(routePath);
        if (bundle != null) {
            postcard.with(bundle);
        }

        // Both ids must be positive; a single valid animation on its own is ignored.
        if (enterAnim > 0 && exitAnim > 0) {
            postcard.withTransition(enterAnim, exitAnim);
        }

        postcard.navigation(activity);
    }
}
