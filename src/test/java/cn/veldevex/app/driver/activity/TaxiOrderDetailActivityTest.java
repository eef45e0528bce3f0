package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.order.TaxiRealTimeOrderTripActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J-A16: a taxi driver grabs a passenger's order, runs the trip and collects the metered fare offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaxiOrderDetailActivityTest {

    @Test
    public void runsTheTripAndCollectsTheFare() throws Exception {
        Activity home = AppHost.loginAs("13800000004", 4);
        AppHost.runServices();
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        // to work (the first time through the position check screen)
        home.findViewById(R.id.btn_work).performClick();
        Screens.settle(home).finish();
        Screens.idle(500);
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1500);

        JsonObject ride = new JsonObject();
        ride.addProperty("driverType", 4);
        ride.addProperty("phone", "13900000002");
        ride.addProperty("startAddress", "市民中心");
        ride.addProperty("startLatitude", 22.5431);
        ride.addProperty("startLongitude", 114.0579);
        ride.addProperty("destAddress", "深圳北站");
        ride.addProperty("destLatitude", 22.6094);
        ride.addProperty("destLongitude", 114.0291);
        long id = platform.createOrder(ride).get("orderId").getAsLong();
        // a real-time order can be grabbed at once, until the dialog closes itself (10 s)
        for (int i = 0; i < 40 && showing(R.id.accept) == null; i++) {
            Screens.idle(100);
        }
        Screens.save(home, new File("target/orders2-taxi-grab.png"));
        inDialogs(R.id.accept).performClick();
        // the grab's result comes by polling (every 10 s)
        Screens.idle(11000);
        Activity trip = Screens.settle(home);
        assertEquals(TaxiRealTimeOrderTripActivity.class, trip.getClass());
        assertEquals(20, platform.orderById(id).get("status").getAsInt());

        swipe(trip.findViewById(R.id.sliding_button));
        Screens.idle(1500);
        assertEquals(40, platform.orderById(id).get("status").getAsInt());
        // the passenger gets in: the platform starts the order, the app learns it by polling
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        platform.handle("taxi/v1.0/walker/startOrder", order, BaseApplication.getInstance().getPreferenceHelper().getToken());
        Screens.idle(12000);
        Screens.save(trip, new File("target/orders2-taxi-trip.png"));
        swipe(trip.findViewById(R.id.sliding_button));
        Screens.idle(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        Activity fare = Screens.settle(trip);
        assertEquals(TaxiOrderDetailActivity.class, fare.getClass());
        ((EditText) fare.findViewById(R.id.tv_travel_fee)).setText("46.5");
        fare.findViewById(R.id.btn_pay1).performClick();
        Screens.idle(500);
        Screens.save(fare, new File("target/orders2-taxi-fare.png"));
        inDialogs(R.id.tv_confirm).performClick();
        Screens.idle(1500);
        JsonObject paid = platform.orderById(id);
        assertEquals(60, paid.get("status").getAsInt());
        assertEquals(46.5, paid.get("totalCost").getAsDouble(), 0.001);
        assertEquals(2, paid.get("paymentType").getAsInt());
        assertEquals(FeedbackActivity.class, Screens.settle(fare).getClass());
    }

    private static View inDialogs(int id) {
        View view = showing(id);
        assertNotNull("no dialog shows " + id, view);
        return view;
    }

    private static View showing(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    /** Drags the sliding button's thumb from its left end to the right end. */
    private static void swipe(View button) {
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
    }
}
