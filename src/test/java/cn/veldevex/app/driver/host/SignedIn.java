package cn.veldevex.app.driver.host;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start as a driver who logged in before (until AppHost.loginAs lands on main): the stand-in's
 * login answer is stored as AppStartActivity.continueLogin stores it, then the launcher screen
 * starts and the activities it opens are followed (token refresh, driver info, current order, home).
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static Activity start(String phone, String driverType) throws Exception {
        login(phone, driverType);
        return launch();
    }

    /** Stores the login and returns its token (valid until the app refreshes it at launch). */
    public static String login(String phone, String driverType) throws Exception {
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
        return ParseUtil.parseToken(data);
    }

    /** Starts the launcher screen and follows the screens it opens. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Screens.settle(Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get());
    }

    /** Creates the app's services started so far, as the system would (each class once). */
    public static void runStartedServices() throws Exception {
        if (ranIn != RuntimeEnvironment.getApplication()) {
            ranIn = RuntimeEnvironment.getApplication();
            ran.clear();
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent() == null ? null : started.getComponent().getClassName();
            if (name != null && ran.add(name)) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
        }
        Screens.idle(1000);
    }

    private static final Set<String> ran = new HashSet<>();
    private static Object ranIn;
}
