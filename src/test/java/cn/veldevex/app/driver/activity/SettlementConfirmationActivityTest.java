package cn.veldevex.app.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A trip that ended awaiting settlement reopens there; fees out of range are refused, the adjusted bill is confirmed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettlementConfirmationActivityTest {

    @Test
    public void confirmsTheBillWithBridgeAndParkingFees() throws Exception {
        assertEquals(HomeActivity.class, AppHost.loginAs("13800000003", 3).getClass());
        String token = BaseApplication.getInstance().getPreferenceHelper().getToken();
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        JsonObject work = new JsonObject();
        work.addProperty("workStatus", 1);
        work.addProperty("lat", 22.5431);
        work.addProperty("lng", 114.0579);
        platform.handle("driver/v1.0/peppa/walker/updateWorkStatus", work, token);
        long id = AppHost.passengerOrder(3);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        // the trip as the driver's app ran it; the app was closed before the bill was confirmed
        for (String step : new String[]{"confirmAccept", "arrivedBeg", "startOrder", "arrivedEnd"}) {
            platform.handle("wyc/v1.0/peppa/walker/" + step, order, token);
        }

        // the app starts again
        Activity settlement = AppHost.settle(AppHost.start());
        assertEquals(SettlementConfirmationActivity.class, settlement.getClass());
        // the bill shows the trip's 7.9 km; the billed mileage may differ from it by 3 km at most
        assertTrue(AppHost.viewWithText(settlement.getWindow().getDecorView(), "里程费（7.9公里）") != null);
        EditText mile = settlement.findViewById(R.id.et_input_mile);
        mile.setText("12");
        settlement.findViewById(R.id.btn_confirm).performClick();
        assertEquals("里程只能在4.90至10.90公里之间调整", ShadowToast.getTextOfLatestToast());
        assertEquals("", mile.getText().toString());
        Screens.idle(1000);
        EditText bridge = settlement.findViewById(R.id.et_input_bridge_fee);
        EditText parking = settlement.findViewById(R.id.et_input_parking_fee);
        bridge.setText("250");
        settlement.findViewById(R.id.btn_confirm).performClick();
        assertEquals("", bridge.getText().toString());
        assertEquals(53, platform.orderById(id).get("status").getAsInt());
        Screens.idle(500);

        mile.setText("9");
        bridge.setText("12.5");
        parking.setText("8");
        settlement.findViewById(R.id.btn_confirm).performClick();
        Screens.save(settlement, new File("target/orders2-settlement.png"));
        button(settlement.getString(R.string.dialog_confirm)).performClick();
        Screens.idle(1500);
        JsonObject bill = platform.orderById(id);
        assertEquals(6, bill.get("status").getAsInt());
        assertEquals(10 + 2.5 * 9 + 20.5, bill.get("totalCost").getAsDouble(), 0.001);
        assertEquals(HomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(settlement).getNextStartedActivity().getComponent().getClassName());
    }

    /** The button with this text in the dialogs still showing, newest first. */
    private static View button(String text) {
        View found = null;
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0 && found == null; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing()) {
                found = find(dialog.getWindow().getDecorView(), text);
            }
        }
        assertTrue("no button " + text, found != null);
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
