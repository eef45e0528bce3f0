package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.fragment.DaiJiaHomeFragment;
import cn.veldevex.app.driver.fragment.TaxiHomeFragment;
import cn.veldevex.app.driver.fragment.WYCHomeFragment;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Each kind of driver logs in from the start, reaches HomeActivity with its own home fragment,
 * sees the figures the stand-in answers, and goes online and offline from the work status control.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Parameters(name = "{0}")
    public static List<Object[]> drivers() {
        return Arrays.asList(new Object[][]{
                {"13800000003", 3, WYCHomeFragment.class},
                {"13800000004", 4, TaxiHomeFragment.class},
                {"13800000005", 5, DaiJiaHomeFragment.class}});
    }

    private final String phone;
    private final int type;
    private final Class<? extends Fragment> home;

    public HomeActivityTest(String phone, int type, Class<? extends Fragment> home) {
        this.phone = phone;
        this.type = type;
        this.home = home;
    }

    @Test
    public void homeFragmentFiguresAndWorkStatus() throws Exception {
        Activity top = AppHost.loginAs(phone, type);
        assertEquals(HomeActivity.class, top.getClass());
        Fragment fragment = null;
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (home.isInstance(f)) {
                fragment = f;
            }
        }
        assertNotNull(home.getSimpleName(), fragment);
        assertEquals("0.00", ((TextView) top.findViewById(R.id.tv_day_income)).getText().toString());

        // the first time, the driver is sent to check the car's position on the map
        top.findViewById(R.id.btn_work).performClick();
        Activity check = AppHost.settle(top);
        assertEquals(CheckPosActivity.class, check.getClass());
        check.finish();
        top.findViewById(R.id.btn_work).performClick();
        AppHost.settle(top);
        Screens.save(top, new File("target/home-" + type + "-online.png"));
        assertEquals(1, storedWorkStatus());

        top.findViewById(R.id.recover_work).performClick();
        AppHost.settle(top);
        assertEquals(0, storedWorkStatus());
    }

    private static int storedWorkStatus() {
        return BaseApplication.getInstance().getDbHelper().getDriver().getWorkStatus();
    }
}
