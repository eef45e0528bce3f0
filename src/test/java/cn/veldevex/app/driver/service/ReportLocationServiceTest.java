package cn.veldevex.app.driver.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A taxi driver goes to work and the service reports the phone's location to the platform. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportLocationServiceTest {

    @Test
    public void reportsTheLocationOnceAtWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Activity home = AppHost.loginAs("13800000004", 4);
        AppHost.runServices();
        // the first time, going to work opens the position check screen; back from it, the driver goes to work
        home.findViewById(R.id.btn_work).performClick();
        Activity check = Screens.settle(home);
        assertEquals(CheckPosActivity.class, check.getClass());
        check.finish();
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1000);
        // on the way: the service reports where the phone is now
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(22.5602);
        there.setLongitude(114.0921);
        there.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        Screens.idle(12000);
        Screens.save(home, new File("target/orders2-at-work.png"));
        double[] reported = BackendServer.startInRobolectric().getPlatform().position("13800000004");
        assertEquals(22.5602, reported[0], 0.0001);
        assertEquals(114.0921, reported[1], 0.0001);
    }
}
