package cn.veldevex.app.driver.commonlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Token expiry: when the backend no longer takes the stored token, the screen shows the
 * "log in again" dialog, and closing it clears the login and returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseActivityTest {

    @Test
    public void expiredTokenShowsDialogAndReturnsToLogin() throws Exception {
        Activity home = AppHost.loginAs("13800000005", 5);
        assertEquals(HomeActivity.class, home.getClass());
        // the position was checked before; the backend no longer takes the stored token
        BaseApplication.getInstance().getPreferenceHelper().setShowCheckPos(false);
        BaseApplication.getInstance().getPreferenceHelper().putToken("expired");

        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.save(home, new File("target/token-expired.png"));
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        Activity top = AppHost.settle(home);
        assertEquals(AppStartActivity.class, top.getClass());
        assertNull(BaseApplication.getInstance().getDbHelper().getDriver());
    }
}
