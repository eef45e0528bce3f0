package cn.veldevex.app.driver.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartActivityTest {

    private static PreferenceHelper prefs() {
        return BaseApplication.getInstance().getPreferenceHelper();
    }

    @Test
    public void firstStartAsksForPrivacyAndAgreeingStartsTheSdks() throws Exception {
        Activity start = AppHost.start();
        assertNotNull(AppHost.privacyDialog());
        Screens.save(start, new File("target/start-privacy.png"));
        assertFalse(prefs().getPrivacyAgree());
        assertFalse(EventBus.getDefault().isRegistered(DriverApplication.getInstance()));

        AppHost.agreePrivacy(start);
        assertTrue(prefs().getPrivacyAgree());
        assertTrue(EventBus.getDefault().isRegistered(DriverApplication.getInstance()));
        assertTrue(start.findViewById(R.id.tv_fast_login).isShown());
    }

    @Test
    public void quittingThePrivacyDialogLeavesTheApp() throws Exception {
        Activity start = AppHost.start();
        AppHost.privacyDialog().findViewById(R.id.btnDelay).performClick();
        AppHost.privacyDialog().findViewById(R.id.btn_quite).performClick();
        assertTrue(start.isFinishing());
        assertFalse(prefs().getPrivacyAgree());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessageAndStaysOnLogin() throws Exception {
        Activity start = AppHost.start();
        AppHost.agreePrivacy(start);
        String code = AppHost.requestCode(start, "13800000004", 4);
        AppHost.enterCode(start, code.equals("000000") ? "111111" : "000000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
        assertNull(prefs().getToken());
    }

    @Test
    public void nextStartLogsInAgainWithTheStoredLogin() throws Exception {
        assertEquals(HomeActivity.class, AppHost.loginAs("13800000003", 3).getClass());
        String token = prefs().getToken();

        Activity top = AppHost.settle(AppHost.start());
        assertNull(AppHost.privacyDialog());
        assertEquals(HomeActivity.class, top.getClass());
        assertNull(BackendServer.startInRobolectric().getPlatform().codeSentTo("13800000003"));
        assertNotEquals(token, prefs().getToken());
    }

    @Test
    public void unregisteredPhoneIsOfferedTheDriverRegistration() throws Exception {
        Activity start = AppHost.start();
        AppHost.agreePrivacy(start);
        AppHost.enterCode(start, AppHost.requestCode(start, "13912345678", 3));

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppHost.viewWithText(dialog.getWindow().getDecorView(), start.getString(R.string.text_be_driver)).performClick();
        assertEquals(DriverRegisterActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedLoginTheBackendRefusesIsWipedAtStart() throws Exception {
        AppHost.loginAs("13800000004", 4);
        prefs().putToken("expired");

        Activity top = AppHost.settle(AppHost.start());
        assertEquals(AppStartActivity.class, top.getClass());
        assertNull(BaseApplication.getInstance().getDbHelper().getDriver());
        assertNull(prefs().getToken());
    }
}
