package mock.bmkp.app.mockorder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.activity.order.BaseTripActivity;

/**
 * mock入口: 首页加入"mock order"入口; 模拟模式开启后, 行程页加入"修改订单状态"入口并换上模拟Presenter
 */
public class Mock_ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * 页面和Fragment此时都已就绪
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof HomeActivity) {
            if (!UIDelegate.hasMockedUI(activity)) {
                new UIDelegate((FragmentActivity) activity, UIDelegate.TYPE_CHOOSE_MODE);
            }
        } else if (activity instanceof BaseTripActivity && MockConfig.isMockState()) {
            if (!UIDelegate.hasMockedUI(activity)) {
                new UIDelegate((FragmentActivity) activity, UIDelegate.TYPE_CHANGE_ORDER);
            }
            MockManager.setPresenterImplByReflect((BaseTripActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
