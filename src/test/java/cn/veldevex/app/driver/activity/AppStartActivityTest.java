package cn.veldevex.app.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.FileUtils;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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
    public void cancellingTheRegistrationStillLetsADriverLogInByCode() throws Exception {
        Activity start = AppHost.start();
        AppHost.agreePrivacy(start);
        AppHost.enterCode(start, AppHost.requestCode(start, "13912345678", 3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.viewWithText(dialog.getWindow().getDecorView(), start.getString(R.string.dialog_cancel)).performClick();

        String code = AppHost.requestCode(start, "13800000003", 3);
        assertTrue(start.findViewById(R.id.et_verify_code).isShown());
        AppHost.enterCode(start, code);
        assertEquals(HomeActivity.class, AppHost.settle(start).getClass());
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

    /** 手机有前置摄像头，相机、录音已允许；启动页输入手机号，点登录。 */
    private static AppStartActivity tapLogin(String phone) throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppStartActivity start = AppHost.start();
        AppHost.agreePrivacy(start);
        ((EditText) start.findViewById(R.id.et_phone)).setText(phone);
        start.findViewById(R.id.tv_fast_login).performClick();
        Screens.idle(1500);
        return start;
    }

    /** 人脸页：人脸检测层认出人脸，存下这一帧作照片，回调 onDetected；照片交回启动页上传。 */
    private static void showFace(Activity start) throws Exception {
        LivenessActivity camera = (LivenessActivity) AppHost.settle(start);
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getFilePath(camera, "media"), "IMG_TEMP.jpg"))) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        camera.onDetected();
        Screens.idle(1500);
    }

    private static Dialog dialogSaying(Activity activity, int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(AppHost.viewWithText(dialog.getWindow().getDecorView(), activity.getString(text)));
        return dialog;
    }

    @Test
    public void driverWithoutAFaceCollectsItAndWaitsForTheReview() throws Exception {
        AppStartActivity start = tapLogin("13800000007");
        Dialog ask = dialogSaying(start, R.string.dialog_face_empty);
        AppHost.viewWithText(ask.getWindow().getDecorView(), start.getString(R.string.dialog_face_input)).performClick();
        showFace(start);
        Dialog review = dialogSaying(start, R.string.dialog_face_checking);
        Screens.save(start, new File("target/face-collected.png"));

        // 平台存下了人脸，审核前再登录仍是审核中，不再采集
        start.findViewById(R.id.tv_fast_login).performClick();
        Screens.idle(1500);
        assertNotSame(review, dialogSaying(start, R.string.dialog_face_checking));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNull(prefs().getToken());
    }

    @Test
    public void driverWithAFaceOnFileLogsInByFace() throws Exception {
        AppStartActivity start = tapLogin("13800000008");
        showFace(start);
        assertEquals(HomeActivity.class, AppHost.settle(start).getClass());
        assertNull(BackendServer.startInRobolectric().getPlatform().codeSentTo("13800000008"));
        assertNotNull(prefs().getToken());
    }
}
