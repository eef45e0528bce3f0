package cn.veldevex.app.driver.service.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.alibaba.sdk.android.push.PushMailbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;

import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.HistoryWithdrawActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The platform's income reminders and withdrawal notices reach the driver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticePushTest {

    @Test
    public void incomeRemindersAreSpokenOnceAndWithdrawNoticeOpensIncome() throws Exception {
        AppStartActivity start = AppHost.start();
        AppHost.agreePrivacy(start);
        AppHost.enterCode(start, AppHost.requestCode(start, "13800000003", 3));
        // the system creates the OrderService the login started before the home screen, as on a device
        AppHost.runServices();
        Activity home = AppHost.settle(start);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // polled (every 30 s since the login), then pushed: an order already told is not spoken again
        BackendServer.startInRobolectric().getPlatform().remindIncome("13800000003", 9001, "您有一笔25.00元的收入");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Screens.idle(1000);
        push("income_remind", "{\"orderId\":9001,\"msg\":\"您有一笔25.00元的收入\"}");
        push("income_remind", "{\"orderId\":9002,\"msg\":\"您有一笔18.50元的收入\"}");
        assertEquals(Arrays.asList("您有一笔25.00元的收入", "您有一笔18.50元的收入"), shadowOf(tts).getSpokenTextList());

        push("text_driver", "{\"msg\":\"您的提现已到账\"}");
        Notification notice = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(20010);
        assertEquals("您的提现已到账", notice.extras.getString(Notification.EXTRA_TEXT));
        notice.contentIntent.send();
        Activity history = Screens.settle(home);
        assertEquals(HistoryWithdrawActivity.class, history.getClass());
        // the income list (with its filter) is shown, not the withdrawals
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_filter).getVisibility());
    }

    private static void push(String title, String content) {
        PushMailbox.deliver("release_13800000003", title, content);
        Screens.idle(500);
    }
}
