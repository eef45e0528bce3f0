package cn.veldevex.app.driver.commonlib.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.View;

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
import static org.robolectric.Shadows.shadowOf;

/** The start checks the platform's latest version; a newer one offers the update and its download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadServiceTest {

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        String apk = "https://api.driver-app.example:4430/download/driver-3.2.4.apk";
        JsonObject version = new JsonObject();
        version.addProperty("versionName", "3.2.4");
        version.addProperty("versionNumber", "324");
        version.addProperty("description", "修复已知问题");
        version.addProperty("apkUrl", apk);
        BackendServer.startInRobolectric().getPlatform().publishVersion(version);
        Activity start = AppHost.start();
        AppHost.agreePrivacy(start);
        AppHost.runServices();
        Screens.idle(1500);

        UpdateDialog update = (UpdateDialog) ((FragmentActivity) start).getSupportFragmentManager().getFragments().get(0);
        View dialog = update.getDialog().getWindow().getDecorView();
        assertNotNull(AppHost.viewWithText(dialog, "发现新版本 3.2.4"));
        AppHost.viewWithText(dialog, "立即更新").performClick();
        Screens.idle(300);
        long id = BaseApplication.getInstance().getPreferenceHelper().getDownloadId();
        DownloadManager downloads = start.getSystemService(DownloadManager.class);
        assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }
}
