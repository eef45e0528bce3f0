/*
 * Exposes the server API client, database helper and preference helper held by the application
 * singleton, looking each one up again on every call instead of keeping its own copy.
 */
package cn.veldevex.app.driver.intercity.util;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;

public class HelperUtil {

    public  ServerApi getApi() {
        return BaseApplication.getInstance().getApi();
    }

    public  DBHelper getDBHelper() {
        return BaseApplication.getInstance().getDbHelper();
    }

    public  PreferenceHelper getPreferenceHelper() {
        return BaseApplication.getInstance().getPreferenceHelper();
    }
}
