package cn.veldevex.app.driver.commonlib.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.widget.UpdateDialog;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J-C4: the start checks the platform's latest version; only a newer one offers the update and its download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadServiceTest {

    private static final String APK = "https://api.driver-app.example:4430/download/driver-3.2.4.apk";

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        Activity start = startWithLatest("3.2.4", 324);
        View dialog = updateDialog(start).getDialog().getWindow().getDecorView();
        assertNotNull(AppHost.viewWithText(dialog, "发现新版本 3.2.4"));

        AppHost.viewWithText(dialog, "立即更新").performClick();
        Screens.idle(300);
        long id = BaseApplication.getInstance().getPreferenceHelper().getDownloadId();
        DownloadManager downloads = start.getSystemService(DownloadManager.class);
        assertEquals(APK, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        assertNull(updateDialog(startWithLatest("3.2.3", 323)));
    }

    /** The platform holds the given latest version; the app starts and its privacy is agreed. */
    private static Activity startWithLatest(String name, int number) throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("versionName", name);
        version.addProperty("versionNumber", String.valueOf(number));
        version.addProperty("description", "修复已知问题");
        version.addProperty("apkUrl", APK);
        BackendServer.startInRobolectric().getPlatform().publishVersion(version);
        Activity start = AppHost.start();
        AppHost.agreePrivacy(start);
        AppHost.runServices();
        Screens.idle(1500);
        return start;
    }

    private static UpdateDialog updateDialog(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDialog && ((UpdateDialog) f).getDialog().isShowing()) {
                return (UpdateDialog) f;
            }
        }
        return null;
    }
}
