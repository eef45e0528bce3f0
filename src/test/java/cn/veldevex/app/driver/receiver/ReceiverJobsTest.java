package cn.veldevex.app.driver.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.FaceSignInActivity;
import cn.veldevex.menusetting.driver.activity.FaceSignInAlarmActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Network watcher; sign-in reminder alarms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiverJobsTest {

    /** Losing the network shows its dialog; a start without network waits until it returns. */
    @Test
    public void networkLossShowsDialogAndItsReturnContinuesTheStart() throws Exception {
        Activity home = AppHost.loginAs("13800000003", 3);
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        networkChanged(connectivity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(AppHost.viewWithText(dialog.getWindow().getDecorView(), home.getString(R.string.label_no_network)));

        // the driver opens the app again while still offline
        AppStartActivity start = AppHost.start();
        Screens.idle(1000);
        assertNull(shadowOf(start).peekNextStartedActivity());
        networkChanged(connectivity, network);
        assertFalse(dialog.isShowing());
        assertEquals(HomeActivity.class, AppHost.settle(start).getClass());
    }

    private static void networkChanged(ConnectivityManager connectivity, NetworkInfo active) {
        shadowOf(connectivity).setActiveNetworkInfo(active);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle(500);
    }

    /**
     * The platform's sign-in slots become alarms; an alarm's notification opens the reminder
     * settings, where turning the reminder off clears them.
     */
    @Test
    public void signInSlotsBecomeReminderAlarms() throws Exception {
        // the phone's zone is one where the day has just begun, so all of the day's slots lie ahead
        TimeZone zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", hour <= 12 ? -hour : 24 - hour)));
        try {
            BackendServer.startInRobolectric().getPlatform().setSignTimeSection("08:00,09:00&14:00,15:00");
            Activity home = AppHost.loginAs("13800000003", 3);
            // the face sign-in page (side menu) keeps the slots' starts as the reminder times
            AppHost.viewWithText(home.getWindow().getDecorView(), "人脸签到").performClick();
            Activity face = Screens.settle(home);
            assertEquals(FaceSignInActivity.class, face.getClass());
            AppHost.viewWithText(face.getWindow().getDecorView(), "设置").performClick();
            // the reminder settings (on, 10 minutes before, by default) arm one alarm a slot
            Activity settings = Screens.settle(face);
            assertEquals(2, alarms().getScheduledAlarms().size());
            assertEquals(today(7, 50), alarms().peekNextScheduledAlarm().triggerAtTime);

            alarms().fireAlarm(alarms().peekNextScheduledAlarm());
            Screens.idle(300);
            Notification remind = shadowOf(settings.getSystemService(NotificationManager.class)).getNotification(50001);
            assertEquals("签到时间：08:00", remind.extras.getString(Notification.EXTRA_TEXT));
            remind.contentIntent.send();
            settings = Screens.settle(settings);
            assertEquals(FaceSignInAlarmActivity.class, settings.getClass());
            settings.findViewById(R.id.rl_alarm_open).performClick();
            Screens.idle(300);
            assertEquals(0, alarms().getScheduledAlarms().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
