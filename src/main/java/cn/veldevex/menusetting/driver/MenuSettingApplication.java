/*
 * Sets up process-wide libraries at startup and chooses which server environment the app talks to.
 * onCreate runs the base setup, starts the map SDK, sets the loading spinner colours and starts
 * the router. onHelpersInitCompleted receives the preference helper and passes it to
 * initAppConfig, which settles the stored environment value and copies it into AppConfig.
 */
package cn.veldevex.menusetting.driver;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.refreshlayout.util.ZebraLoadingColorUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;

public class MenuSettingApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);
        ZebraLoadingColorUtil.getInstance().setColor(getResources().getColor(R.color.white), getResources().getColor(R.color.white));

        initARouter();

    }

    @Override
    protected void onHelpersInitCompleted(PreferenceHelper helper, DBHelper dbHelper) {
        initAppConfig(helper);
    }

    /**
     * AppConfig信息初始化
     */
    public void initAppConfig(PreferenceHelper helper) {
        AppConfig.init();
        // A "release" build always overwrites the stored environment with the release one. Other
        // builds keep what was saved, and only an unset value (-1) falls back to 2.
        if (AppConfig.RELEASE_APP_TYPE_BUILD.equals("release")) {
            // 正式服
            helper.setAppType(AppConfig.RELEASE_APP_TYPE_CONFIG);
        } else if (helper.getAppType() == -1) {

            // 未设置环境时使用默认值
            helper.setAppType(2);
        }
        // AppConfig takes the value back from the helper, so whichever branch wrote it above is
        // what takes effect.
        AppConfig.getInstance().setAppTypeConfig(helper.getAppType());
        AppConfig.getInstance().setBuildType("release");
    }

    /**
     * 初始化ARouter
     */
    public void initARouter() {
        // 非正式构建打开调试模式
        if (!AppConfig.getInstance().isBuildRelease()) {
            // Debug mode and logging are switched on only outside release builds, and they are set
            // before ARouter.init so that init already sees them.
            ARouter.openDebug();
            // 打开日志
            ARouter.openLog();
        }
        // 初始化
        ARouter.init(this);
    }

}
