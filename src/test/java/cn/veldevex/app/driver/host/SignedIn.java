package cn.veldevex.app.driver.host;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

/**
 * Start as a driver who logged in before (until AppHost.loginAs lands on main): the stand-in's
 * login answer is stored as AppStartActivity.continueLogin stores it, then the launcher screen
 * starts and the activities it opens are followed (token refresh, driver info, current order, home).
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static Activity start(String phone, String driverType) throws Exception {
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        JsonObject p = new JsonObject();
        p.addProperty("phone", phone);
        p.addProperty("verify_code", platform.issueCode(phone));
        JSONObject data = new JSONObject(platform.handle("driver/v1.0/peppa/walker/login", p, null).toString());
        Driver driver = ParseUtil.parseDriver(data);
        BaseApplication app = BaseApplication.getInstance();
        // as the privacy dialog's agree does
        app.getPreferenceHelper().setPrivacyAgree();
        DriverApplication.getInstance().initAllSdk();
        app.getPreferenceHelper().setDriverType(driverType);
        if (app.getDbHelper().getDriver() != null) {
            app.getDbHelper().updateDriver(driver);
        } else {
            app.getDbHelper().insertDriver(driver);
        }
        app.getPreferenceHelper().putToken(ParseUtil.parseToken(data));
        app.getPreferenceHelper().putIsLogin(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Screens.settle(Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get());
    }
}
