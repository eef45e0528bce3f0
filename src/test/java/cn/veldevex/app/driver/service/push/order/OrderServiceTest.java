package cn.veldevex.app.driver.service.push.order;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A passenger pays the taxi driver by scanning the driver's code; the push tells the driver. */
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

    /** The text of the payment notification (one id for success and failure). */
    private static String text() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(40001);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
