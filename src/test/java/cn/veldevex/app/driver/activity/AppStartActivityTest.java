package cn.veldevex.app.driver.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartActivityTest {

    @Test
    public void wycDriverLogsInToHome() throws Exception {
        Activity top = AppHost.loginAs("13800000003", 3);
        Screens.save(top, new File("target/login-wyc.png"));
        assertEquals(HomeActivity.class, top.getClass());
    }
}
