package cn.veldevex.app.driver.service.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.alibaba.sdk.android.push.PushMailbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;

import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.AnnouncementActivity;
import cn.veldevex.menusetting.driver.activity.HistoryWithdrawActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J-A27, J-A28: the platform's income reminders, withdrawal notices and announcements reach the driver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticePushTest {

    private static final String PHONE = "13800000003";

    @Test
    public void incomeRemindersAreSpokenOnceAndWithdrawNoticeOpensIncome() throws Exception {
        Activity home = login();
        // the speech engine reports it is ready
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Screens.idle(300);

        // polled: the login started the income reminder polling (every 30 s)
        BackendServer.startInRobolectric().getPlatform().remindIncome(PHONE, 9001, "您有一笔25.00元的收入");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Screens.idle(1000);
        // pushed: the same order again is not spoken twice, a new one is
        push("income_remind", "{\"orderId\":9001,\"msg\":\"您有一笔25.00元的收入\"}");
        push("income_remind", "{\"orderId\":9002,\"msg\":\"您有一笔18.50元的收入\"}");
        assertEquals(Arrays.asList("您有一笔25.00元的收入", "您有一笔18.50元的收入"), shadowOf(tts).getSpokenTextList());

        push("text_driver", "{\"msg\":\"您的提现已到账\"}");
        Notification notice = notification(20010);
        assertEquals("您的提现已到账", notice.extras.getString(Notification.EXTRA_TEXT));
        notice.contentIntent.send();
        Activity history = Screens.settle(home);
        assertEquals(HistoryWithdrawActivity.class, history.getClass());
        // the income list (with its filter) is shown, not the withdrawals
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_filter).getVisibility());
    }

    @Test
    public void announcementPushOpensAnnouncements() throws Exception {
        Activity home = login();
        push("buspool_order", "{\"title\":\"站点调整\",\"msg\":\"明日起东站上车点调整\",\"time\":1700000000000}");
        Notification notice = notification(10001);
        assertEquals("站点调整", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明日起东站上车点调整", notice.extras.getString(Notification.EXTRA_TEXT));
        notice.contentIntent.send();
        assertEquals(AnnouncementActivity.class, Screens.settle(home).getClass());
    }

    /**
     * Logs in from the start; the system creates the OrderService that the login started before
     * the home screen (as on a device).
     */
    private static Activity login() throws Exception {
        AppStartActivity start = AppHost.start();
        AppHost.agreePrivacy(start);
        AppHost.enterCode(start, AppHost.requestCode(start, PHONE, 3));
        AppHost.runServices();
        Activity home = AppHost.settle(start);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    private static void push(String title, String content) {
        PushMailbox.deliver("release_" + PHONE, title, content);
        Screens.idle(500);
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        return notification;
    }
}
