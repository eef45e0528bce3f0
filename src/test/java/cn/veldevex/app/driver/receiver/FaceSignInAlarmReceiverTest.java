package cn.veldevex.app.driver.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.FaceSignInActivity;
import cn.veldevex.menusetting.driver.activity.FaceSignInAlarmActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J-A29, J-D7: the platform's sign-in slots become reminder alarms (on by default, 10 minutes
 * before); an alarm's notification opens the reminder settings, where turning it off clears them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSignInAlarmReceiverTest {

    @Test
    public void slotsBecomeRemindersThatFollowTheSettings() throws Exception {
        // the phone's zone is one where the day has just begun, so all of the day's slots lie ahead
        TimeZone zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", hour <= 12 ? -hour : 24 - hour)));
        try {
            remindersFollowTheSettings();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void remindersFollowTheSettings() throws Exception {
        BackendServer.startInRobolectric().getPlatform().setSignTimeSection("08:00,09:00&14:00,15:00");
        Activity home = AppHost.loginAs("13800000003", 3);
        // the face sign-in page (side menu) keeps the slots' starts as the reminder times
        AppHost.viewWithText(home.getWindow().getDecorView(), "人脸签到").performClick();
        Activity face = Screens.settle(home);
        assertEquals(FaceSignInActivity.class, face.getClass());
        AppHost.viewWithText(face.getWindow().getDecorView(), "设置").performClick();
        // the reminder settings (on, 10 minutes before, by default) arm one alarm a slot
        Activity settings = Screens.settle(face);
        assertEquals(Arrays.asList(today(470), today(830)), alarmTimes());

        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        Screens.idle(300);
        Notification remind = shadowOf(settings.getSystemService(NotificationManager.class)).getNotification(50001);
        assertEquals("签到时间：08:00", remind.extras.getString(Notification.EXTRA_TEXT));
        remind.contentIntent.send();
        settings = Screens.settle(settings);
        assertEquals(FaceSignInAlarmActivity.class, settings.getClass());
        settings.findViewById(R.id.rl_alarm_open).performClick();
        Screens.idle(300);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private static List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        times.sort(null);
        return times;
    }

    /** Today's time, in minutes after midnight. */
    private static long today(int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
