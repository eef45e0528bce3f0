package cn.veldevex.app.driver.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts the backend stand-in, lets Robolectric
 * create DriverApplication, launches AppStartActivity as the launcher does, runs the main looper
 * for a while and saves a screenshot of the screen reached to target/start.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.startInRobolectric();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
        Activity top = Screens.settle(activity);
        Screens.save(top, new File("target/start.png"));
        System.out.println("[start] screen reached: " + top.getClass().getName());
    }
}
