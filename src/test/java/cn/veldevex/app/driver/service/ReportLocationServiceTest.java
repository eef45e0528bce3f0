package cn.veldevex.app.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.veldevex.app.aes.AESUtil;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.stub.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 司机开工时，ReportLocationService 把设备上的定位结果按上报周期传给平台。
 */
@RunWith(RobolectricTestRunner.class)
public class ReportLocationServiceTest {
    private static final String PHONE = "13800000003";

    @Test
    public void theDevicesLocationIsReportedToThePlatformWhileAtWork() throws Exception {
        BackendServer server = BackendServer.startInRobolectric();
        BaseApplication app = BaseApplication.getInstance();
        final JSONObject[] login = new JSONObject[1];
        app.getApi().login(PHONE, server.getPlatform().issueCode(PHONE), "android", "3.2.3", "robolectric", 3,
                new CallbackHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        login[0] = object;
                    }
                });
        for (int i = 0; i < 100 && login[0] == null; i++) {
            Screens.idle(50);
        }
        Driver driver = ParseUtil.parseDriver(login[0]);
        driver.setWorkStatus(1); // 已开工
        app.getDbHelper().insertDriver(driver);
        app.getPreferenceHelper().putToken(ParseUtil.parseToken(login[0]));
        app.getPreferenceHelper().setFetchInterval(1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915123);
        fix.setLongitude(116.404321);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Robolectric.buildService(ReportLocationService.class).create();

        String[] request = BackendServer.lastRequest();
        for (int i = 0; i < 100 && !request[0].endsWith("walker/setPos"); i++) {
            Screens.idle(50);
            request = BackendServer.lastRequest();
        }
        assertEquals("wyc/v1.0/peppa/walker/setPos", request[0]);
        String body = AESUtil.decrypt(request[2]);
        assertNotNull(body);
        assertTrue(body, body.contains("39.915123"));
        assertTrue(body, body.contains("116.404321"));
    }
}
