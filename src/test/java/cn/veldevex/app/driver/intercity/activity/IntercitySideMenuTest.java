package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.activity.AboutActivity;
import cn.veldevex.menusetting.driver.activity.AnnouncementActivity;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;
import cn.veldevex.menusetting.driver.activity.WalkerProfileActivity;

import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercitySideMenuTest {

    @Test
    public void opensEachEntryAndExits() throws Exception {
        Activity home = login();
        home.findViewById(R.id.ib_left).performClick();
        Screens.idle(500);
        Screens.save(home, new File("target/intercity-menu.png"));
        int[] entries = {R.id.rl_profile, R.id.rl_order_manager, R.id.rl_withdraw, R.id.rl_message_center, R.id.rl_about, R.id.rl_check_pos};
        Class<?>[] screens = {WalkerProfileActivity.class, IntercityManagerActivity.class, IntercityWithDrawActivity.class,
                AnnouncementActivity.class, AboutActivity.class, CheckPosActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Activity screen = Screens.settle(home);
            assertEquals(screens[i], screen.getClass());
            screen.finish();
        }
        home.findViewById(R.id.tv_safe_exit).performClick();
        IntercityHomeActivityTest.tap(home.getString(R.string.dialog_confirm));
        // 退出后回到登录页（隐式 Intent，由清单里 AppStartActivity 的 intent-filter 接住），本地司机数据已清
        Intent next = shadowOf(home).getNextStartedActivity();
        ResolveInfo target = home.getPackageManager().resolveActivity(next, 0);
        assertEquals(AppStartActivity.class.getName(), target.activityInfo.name);
        assertNull(DriverApplication.getInstance().getDbHelper().getDriver());
    }
}
