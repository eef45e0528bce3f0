package cn.veldevex.app.driver.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.DaiJiaSettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.ServiceFeedBackActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A chauffeur grabs a passenger's order, arrives (the wait fee runs), drives, ends
 * the trip and confirms the bill with cash the passenger paid on the spot (within the platform's
 * limit).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DaiJiaRealTimeOrderTripActivityTest {

    @Test
    public void runsTheTripAndConfirmsTheBillWithCash() throws Exception {
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        Activity home = AppHost.loginAs("13800000005", 5);
        AppHost.goOnline(home);
        long id = AppHost.passengerOrder(5);
        AppHost.inDialogs(R.id.accept).performClick();
        Screens.idle(1500);
        Activity trip = AppHost.settle(home);
        assertEquals(DaiJiaRealTimeOrderTripActivity.class, trip.getClass());
        assertEquals(2, platform.orderById(id).get("status").getAsInt());

        step(trip);
        assertEquals(3, platform.orderById(id).get("status").getAsInt());
        Screens.idle(1500);
        Screens.save(trip, new File("target/orders2-daijia-wait.png"));
        assertEquals("等候费 0.00 元", ((TextView) trip.findViewById(R.id.tv_tips_left)).getText().toString());
        step(trip);
        assertEquals(5, platform.orderById(id).get("status").getAsInt());
        step(trip);
        assertEquals(53, platform.orderById(id).get("status").getAsInt());

        Activity bill = AppHost.settle(trip);
        assertEquals(DaiJiaSettlementConfirmationActivity.class, bill.getClass());
        // the breakdown's distance fee row, over the start fee's 0 km
        assertEquals("超出 (7.9公里)", ((TextView) bill.findViewById(R.id.tv_super_mileage_title)).getText().toString());
        // the platform lets chauffeurs enter cash
        assertTrue(bill.findViewById(R.id.et_input_cash_fee).isShown());
        EditText cash = bill.findViewById(R.id.et_input_cash_fee);
        EditText bridge = bill.findViewById(R.id.et_input_bridge_fee);
        // the billed mileage may differ from the trip's 7.9 km by 3 km at most
        EditText mile = bill.findViewById(R.id.et_input_mile);
        mile.setText("12");
        bill.findViewById(R.id.btn_confirm).performClick();
        assertEquals("里程只能在4.90至10.90公里之间调整", ShadowToast.getTextOfLatestToast());
        assertEquals("", mile.getText().toString());
        Screens.idle(1000);
        // with nothing adjusted, cash above the platform's 500 is refused all the same
        cash.setText("600");
        bill.findViewById(R.id.btn_confirm).performClick();
        assertEquals("现金金额需在0.00元至500.00元之间", ShadowToast.getTextOfLatestToast());
        Screens.idle(1000);
        assertEquals(53, platform.orderById(id).get("status").getAsInt());
        // with a fee changed, cash above the platform's 500 is refused and cleared
        bridge.setText("10");
        cash.setText("600");
        bill.findViewById(R.id.btn_confirm).performClick();
        assertEquals("现金金额需在0.00元至500.00元之间", ShadowToast.getTextOfLatestToast());
        assertEquals("", cash.getText().toString());
        Screens.idle(300);
        bridge.setText("");
        cash.setText("20");
        Screens.save(bill, new File("target/orders2-daijia-bill.png"));
        bill.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(6, platform.orderById(id).get("status").getAsInt());
        assertEquals(20.0, platform.orderById(id).get("cash").getAsDouble(), 0.001);
        assertEquals(ServiceFeedBackActivity.class, AppHost.settle(bill).getClass());
    }

    /** Slides the trip's button, then closes the step's success dialog. */
    private static void step(Activity trip) {
        AppHost.slide(trip.findViewById(R.id.sliding_button));
        Screens.idle(1500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        Screens.idle(300);
    }
}
