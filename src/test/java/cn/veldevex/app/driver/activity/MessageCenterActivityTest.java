package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.utils.MessageUtils;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** J-A24: the platform's messages reach the message centre opened from the home screen; a long press deletes one; one with no order opens the trips. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterActivityTest {

    @Test
    public void listsThePlatformsMessages() throws Exception {
        Activity home = AppHost.loginAs("13800000003", 3);
        assertEquals(HomeActivity.class, home.getClass());
        BackendServer.startInRobolectric().getPlatform().postMessage("13800000003", 1, "旧通知", "作废");
        BackendServer.startInRobolectric().getPlatform().postMessage("13800000003", MessageUtils.Type.ORDER_CANCEL, "系统通知", "乘客已取消预约单");
        Screens.idle(1500);
        home.findViewById(R.id.ib_right).performClick();
        Activity centre = Screens.settle(home);
        assertEquals(MessageCenterActivity.class, centre.getClass());
        RecyclerView list = centre.findViewById(R.id.rv_messagecenter);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performLongClick();
        AppHost.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.idle(1500);
        assertEquals(1, list.getAdapter().getItemCount());
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.message_title);
        assertEquals("系统通知", title.getText().toString());
        Screens.save(centre, new File("target/orders2-message-centre.png"));
        list.getChildAt(0).performClick();
        assertEquals("MyScheduleActvitiy", Screens.settle(centre).getClass().getSimpleName());
    }
}
