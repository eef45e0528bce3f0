package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** J-A24: the platform's messages reach the message centre opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterActivityTest {

    @Test
    public void listsThePlatformsMessages() throws Exception {
        Activity home = AppHost.loginAs("13800000003", 3);
        assertEquals(HomeActivity.class, home.getClass());
        BackendServer.startInRobolectric().getPlatform().postMessage("13800000003", 1, "系统通知", "明日起早高峰调整为7点至9点");
        Screens.idle(1500);
        home.findViewById(R.id.ib_right).performClick();
        Activity centre = Screens.settle(home);
        assertEquals(MessageCenterActivity.class, centre.getClass());
        RecyclerView list = centre.findViewById(R.id.rv_messagecenter);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.message_title);
        assertEquals("系统通知", title.getText().toString());
        Screens.save(centre, new File("target/orders2-message-centre.png"));
    }
}
