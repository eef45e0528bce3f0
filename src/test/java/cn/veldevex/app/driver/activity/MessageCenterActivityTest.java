package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;

/** The platform's messages reach the message centre opened from the home screen; a long press deletes one; one with no order opens the trips, a new-order message its order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterActivityTest {

    @Test
    public void listsThePlatformsMessages() throws Exception {
        Activity home = AppHost.loginAs("13800000003", 3);
        assertEquals(HomeActivity.class, home.getClass());
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        // an appointment this driver has taken, named by a new-order message
        JsonObject ride = new JsonObject();
        ride.addProperty("driverType", 3);
        ride.addProperty("appointedTime", System.currentTimeMillis() + 3600_000L);
        long id = platform.createOrder(ride).get("orderId").getAsLong();
        JsonObject take = new JsonObject();
        take.addProperty("orderId", id);
        platform.handle("wyc/v1.0/peppa/walker/acceptOrder", take, new PreferenceHelper(home).getToken());
        platform.postMessage("13800000003", MessageUtils.Type.NEW_ORDER, "旧通知", "作废");
        platform.postMessage("13800000003", MessageUtils.Type.NEW_ORDER, "新订单提醒", "您有一张预约单", id);
        platform.postMessage("13800000003", MessageUtils.Type.ORDER_CANCEL, "系统通知", "乘客已取消预约单");
        Screens.idle(1500);
        home.findViewById(R.id.ib_right).performClick();
        Activity centre = Screens.settle(home);
        assertEquals(MessageCenterActivity.class, centre.getClass());
        RecyclerView list = centre.findViewById(R.id.rv_messagecenter);
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // a new-order message without an order opens nothing
        list.getChildAt(2).performClick();
        assertEquals(centre, Screens.settle(centre));
        list.getChildAt(2).performLongClick();
        AppHost.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.idle(1500);
        assertEquals(2, list.getAdapter().getItemCount());
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.message_title);
        assertEquals("系统通知", title.getText().toString());
        Screens.save(centre, new File("target/orders2-message-centre.png"));
        list.getChildAt(0).performClick();
        assertEquals("MyScheduleActvitiy", Screens.settle(centre).getClass().getSimpleName());
        list.getChildAt(1).performClick();
        assertEquals("AppointedOrderActivity", Screens.settle(centre).getClass().getSimpleName());
    }
}
