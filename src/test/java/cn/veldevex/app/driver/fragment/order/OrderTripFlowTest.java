package cn.veldevex.app.driver.fragment.order;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.SettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.order.RealTimeOrderTripActivity;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Order jobs from the home screen: a passenger's order on the backend stand-in reaches the
 * logged-in, online ride-hailing driver through the push stand-in, and the trip screens move it.
 * The backend lives for the JVM: tests run by name, the one that frees the driver first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderTripFlowTest {

    private Platform platform;
    private Activity home;

    @Before
    public void online() throws Exception {
        platform = BackendServer.startInRobolectric().getPlatform();
        home = AppHost.loginAs("13800000003", 3);
        AppHost.runServices();
        // the position check (CheckPosActivity) has been passed on this phone
        new PreferenceHelper(home).setShowCheckPos(false);
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1500);
        AppHost.runServices();
    }

    /** J-A20: the passenger cancels while the driver heads to the pickup; the trip screen tells it and goes home. */
    @Test
    public void cancelByPassengerReachesTheTripScreen() throws Exception {
        long id = passengerOrder(null).get("orderId").getAsLong();
        Activity trip = follow(home);
        assertTrue(trip instanceof RealTimeOrderTripActivity);
        JsonObject p = new JsonObject();
        p.addProperty("orderId", id);
        platform.handle("passenger/v1.0/order/cancel", p, null);
        Screens.idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.save(trip, new File("target/orders-passenger-cancel.png"));
        assertTrue(shows(dialog.getWindow().getDecorView(), home.getString(R.string.label_walker_cancel_reason)));
        button(dialog.getWindow().getDecorView()).performClick();
        assertEquals(-3, status(id));
    }

    /** J-A10, J-A20: an appointment broadcast shows in the new-order dialog; accepting takes it on the platform; the passenger's cancel comes back. */
    @Test
    public void grabbedAppointmentRunsUntilThePassengerCancels() throws Exception {
        long id = passengerOrder(System.currentTimeMillis() + 3600_000L).get("orderId").getAsLong();
        Screens.idle(3000);
        AppHost.runServices();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.save(home, new File("target/orders-appointment-dialog.png"));
        dialog.findViewById(R.id.accept).performClick();
        Screens.idle(2000);
        assertEquals(2, status(id));
        JsonObject p = new JsonObject();
        p.addProperty("orderId", id);
        platform.handle("passenger/v1.0/order/cancel", p, null);
        Screens.idle(1500);
        assertEquals(-3, status(id));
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
        settle.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(6, status(id));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first button shown (a dialog's confirm button). */
    private static View button(View view) {
        if (view instanceof Button && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
        AppHost.runServices();
        return AppHost.settle(from);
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
