package cn.veldevex.app.driver.fragment.order;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.SettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.order.RealTimeOrderTripActivity;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.Services;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Order jobs from the home screen: a passenger's order on the backend stand-in reaches the
 * logged-in, online ride-hailing driver through the push stand-in, and the trip screens move it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTripFlowTest {

    private Platform platform;
    private Activity home;

    @Before
    public void online() throws Exception {
        platform = BackendServer.startInRobolectric().getPlatform();
        home = AppHost.loginAs("13800000003", 3);
        Services.run();
        // the position check (CheckPosActivity) has been passed on this phone
        new PreferenceHelper(home).setShowCheckPos(false);
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1500);
        Services.run();
    }

    /** J-A11, J-A12: assigned, confirmed, arrive → pick up → start → end, then the settlement. */
    @Test
    public void realTimeTripRunsToSettlement() throws Exception {
        long id = passengerOrder(null).get("orderId").getAsLong();
        Activity trip = follow(home);
        assertTrue(trip instanceof RealTimeOrderTripActivity);
        assertEquals(2, status(id));
        Screens.save(trip, new File("target/orders-realtime-trip.png"));
        swipe(trip);
        assertEquals(3, status(id));
        swipe(trip);
        assertEquals(5, status(id));
        swipe(trip);
        assertEquals(53, status(id));
        Activity settle = Screens.settle(trip);
        Screens.save(settle, new File("target/orders-realtime-settlement.png"));
        assertTrue(settle instanceof SettlementConfirmationActivity);
    }

    private JsonObject passengerOrder(Long appointedTime) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("driverType", 3);
        p.addProperty("startAddress", "深圳北站");
        p.addProperty("startLatitude", 22.609);
        p.addProperty("startLongitude", 114.029);
        p.addProperty("destAddress", "深圳湾公园");
        p.addProperty("destLatitude", 22.52);
        p.addProperty("destLongitude", 113.95);
        if (appointedTime != null) {
            p.addProperty("appointedTime", appointedTime);
        }
        return platform.createOrder(p);
    }

    /** The order's status on the platform, asked as the app asks, with its token. */
    private int status(long id) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("orderId", id);
        JsonObject data = platform.handle("wyc/v1.0/peppa/walker/queryOrderByID", p, new PreferenceHelper(home).getToken()).getAsJsonObject();
        return data.getAsJsonObject("order").get("status").getAsInt();
    }

    private static Activity follow(Activity from) {
        Screens.idle(1500);
        Services.run();
        return Screens.settle(from);
    }

    /** Slides the trip screen's SlidingButton to its end, then lets the answer and the success dialog pass. */
    static void swipe(Activity trip) {
        View button = trip.findViewById(R.id.sliding_button);
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
        Screens.idle(3000);
    }
}
