package cn.veldevex.app.driver.service.push.order;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import cn.veldevex.app.driver.activity.DriverQrCodeActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.retrofit.CommonRetrofit;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's code: shown from the platform, and a passenger who pays by scanning it is told to the driver by push. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {

    @Test
    public void scanCodePaymentIsNotifiedAndAFailureReplacesIt() throws Exception {
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        AppHost.goOnline(AppHost.loginAs("13800000004", 4));
        String token = BaseApplication.getInstance().getPreferenceHelper().getToken();
        JsonObject pay = new JsonObject();
        pay.add("qrCode", platform.handle("customer/v1.0/peppa/wx/codea", new JsonObject(), token).getAsJsonObject().get("qrCode"));
        pay.addProperty("amount", 35.5);
        platform.handle("passenger/v1.0/order/scanPay", pay, null);
        Screens.idle(1500);
        assertEquals("乘客已支付35.5元", text());
        assertEquals("收款成功", ShadowToast.getTextOfLatestToast());

        pay.addProperty("paid", false);
        platform.handle("passenger/v1.0/order/scanPay", pay, null);
        Screens.idle(1500);
        assertEquals("乘客扫码支付35.5元失败，请重新收款", text());
        assertEquals("收款失败", ShadowToast.getTextOfLatestToast());
    }

    /** The driver's code screen asks the platform's own HTTPS host for the code and draws it. */
    @Test
    public void driversCodeComesFromThePlatformOverHttps() throws Exception {
        BackendServer.startInRobolectric();
        AppHost.loginAs("13800000004", 4);
        Request request = new CommonRetrofit(RuntimeEnvironment.getApplication(), true, false).getDriverApi()
                .queryDriverQrCode("token", new HashMap<String, Object>()).request();
        assertTrue(request.isHttps());
        assertEquals(HttpUrl.get(ServerApiUrl.getDriverServerAddress()).host(), request.url().host());
        DriverQrCodeActivity code = Robolectric.buildActivity(DriverQrCodeActivity.class).setup().get();
        Screens.idle(1500);
        assertNotNull(ReflectionHelpers.<ImageView>getField(code, "ivQrCode").getDrawable());
    }

    /** The text of the payment notification (one id for success and failure). */
    private static String text() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(40001);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
