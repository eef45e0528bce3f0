/*
 * Application start-up: after the base class setup it initializes the Baidu map SDK, then ARouter,
 * then sets both loading-indicator colors to white. When the base class reports its helpers ready,
 * the app type is resolved into the stored preferences and copied into AppConfig.
 */
package cn.veldevex.app.driver.intercity;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.refreshlayout.util.ZebraLoadingColorUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;

public class IntercityApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initBDMAP();
        initARouter();

        ZebraLoadingColorUtil.getInstance().setColor(getResources().getColor(R.color.white),
                getResources().getColor(R.color.white));
    }

    @Override
    protected void onHelpersInitCompleted(PreferenceHelper preferenceHelper, DBHelper dbHelper) {
        initAppConfig(preferenceHelper);
    }

    /**
     * 设置包型：正式包使用配置的包型，否则在未设置(-1)时默认为 2
     */
    public void initAppConfig(PreferenceHelper preferenceHelper) {
        AppConfig.init();
        if (AppConfig.RELEASE_APP_TYPE_BUILD.equals("release")) {
            preferenceHelper.setAppType(AppConfig.RELEASE_APP_TYPE_CONFIG);
        } else if (preferenceHelper.getAppType() == -1) {
            preferenceHelper.setAppType(2);
        }
        // Reads the preference back, so AppConfig receives either the value just written or the
        // previously stored one, e.g. a stored 3 in a non-release build stays 3.
        AppConfig.getInstance().setAppTypeConfig(preferenceHelper.getAppType());
        AppConfig.getInstance().setBuildType("release");
    }

    public void initARouter() {
        // Debug mode and logging are switched on before ARouter.init, and only when AppConfig does
        // not report a release build.
        if(!AppConfig.getInstance().isBuildRelease()) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(this);
    }

    // 初始化百度地图
    private void initBDMAP() {
        SDKInitializer.initialize(this);
    }
}
