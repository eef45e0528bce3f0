package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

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
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A taxi driver grabs a passenger's order, runs the trip, collects the metered fare
 * offline and rates the passenger with a tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaxiOrderDetailActivityTest {

    @Test
    public void runsTheTripAndCollectsTheFare() throws Exception {
        Activity home = AppHost.loginAs("13800000004", 4);
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        AppHost.goOnline(home);
        long id = AppHost.passengerOrder(4, 5);
        // a real-time order can be grabbed at once, until the dialog closes itself (10 s)
        AppHost.inDialogs(R.id.accept).performClick();
        // the grab's result comes by polling (every 10 s)
        Screens.idle(11000);
        Activity trip = Screens.settle(home);
        assertEquals(TaxiRealTimeOrderTripActivity.class, trip.getClass());
        assertEquals(20, platform.orderById(id).get("status").getAsInt());

        AppHost.slide(trip.findViewById(R.id.sliding_button));
        Screens.idle(1500);
        assertEquals(40, platform.orderById(id).get("status").getAsInt());
        // the passenger gets in: the platform starts the order, the app learns it by polling
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        platform.handle("taxi/v1.0/walker/startOrder", order, BaseApplication.getInstance().getPreferenceHelper().getToken());
        Screens.idle(12000);
        Screens.save(trip, new File("target/orders2-taxi-trip.png"));
        AppHost.slide(trip.findViewById(R.id.sliding_button));
        Screens.idle(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        Activity fare = Screens.settle(trip);
        assertEquals(TaxiOrderDetailActivity.class, fare.getClass());
        // the passenger's dispatch fee, the trip's minutes, both pay buttons of this city
        assertEquals("5.0", text(fare, R.id.tv_dispatch_fee));
        assertTrue(Double.parseDouble(text(fare, R.id.tv_time)) > 0);
        assertTrue(fare.findViewById(R.id.btn_pay1).isShown() && fare.findViewById(R.id.btn_pay2).isShown());
        ((EditText) fare.findViewById(R.id.tv_travel_fee)).setText("46.5");
        assertEquals("51.5", text(fare, R.id.tv_total_fee));
        fare.findViewById(R.id.btn_pay1).performClick();
        Screens.idle(500);
        Screens.save(fare, new File("target/orders2-taxi-fare.png"));
        AppHost.inDialogs(R.id.tv_confirm).performClick();
        Screens.idle(1500);
        JsonObject paid = platform.orderById(id);
        assertEquals(60, paid.get("status").getAsInt());
        // the meter fare is the order's cost; the passenger pays it with the dispatch fee
        assertEquals(46.5, paid.get("totalCost").getAsDouble(), 0.001);
        assertEquals(51.5, paid.get("payable").getAsDouble(), 0.001);
        assertEquals(2, paid.get("paymentType").getAsInt());

        // five stars and a tag of that group for the passenger
        Activity rate = Screens.settle(fare);
        assertEquals(FeedbackActivity.class, rate.getClass());
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(5);
        ViewGroup tags = rate.findViewById(R.id.flowlayout);
        assertEquals("好乘客", ((TextView) tags.getChildAt(2)).getText().toString());
        tags.getChildAt(2).performClick();
        rate.findViewById(R.id.tv_feedback_function).performClick();
        Screens.idle(1500);
        assertEquals(5.0, platform.orderById(id).get("customerRating").getAsDouble(), 0.001);
        assertEquals("好乘客", platform.orderById(id).get("customerRemark").getAsString());
        assertEquals(HomeActivity.class, Screens.settle(rate).getClass());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
