/*
 * Instance methods that return the server API client, the database helper and the preference
 * helper from the DriverApplication singleton, so callers can reach them through one object.
 */
package cn.veldevex.app.driver.utills;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;

/**
 * 获取对象
 */
public class HelperUtil {

    public ServerApi getApi() {

        return DriverApplication.getInstance().getApi();
    }

    public DBHelper getDBHelper() {

        return DriverApplication.getInstance().getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {

        return DriverApplication.getInstance().getPreferenceHelper();
    }
}
