package cn.veldevex.app.driver.fragment.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.BaiduNaviActivity;
import cn.veldevex.app.driver.activity.CancelOrderActivity;
import cn.veldevex.app.driver.activity.CharteredCancelOrderActivity;
import cn.veldevex.app.driver.activity.CharteredSettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.activity.SettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.order.AppointOrderTripActivity;
import cn.veldevex.app.driver.activity.order.CharteredOrderTripActivity;
import cn.veldevex.app.driver.activity.order.RealTimeOrderTripActivity;
import cn.veldevex.app.driver.activity.order.ReceptOrderTripActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order jobs from the home screen: a passenger's order on the backend stand-in reaches the
 * logged-in, online ride-hailing driver through the push stand-in, and the trip screens move it.
 * The backend lives for the JVM: after each test the passenger cancels what it left running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderTripFlowTest {

    private Platform platform;
    private Activity home;
    private final List<Long> orders = new ArrayList<>();

    @Before
    public void online() throws Exception {
        // the navigation engine keeps its files on the external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        platform = BackendServer.startInRobolectric().getPlatform();
        home = AppHost.loginAs("13800000003", 3);
        AppHost.runServices();
        AppHost.goOnline(home);
    }

    /** The passenger cancels while the driver heads to the pickup; the trip screen tells it and goes home. */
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
        assertNull(db().getNewOrderById(id));
        assertEquals(HomeActivity.class.getName(), shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
    }

    /** The passenger gives the destination later; the real-time trip screen shows it. */
    @Test
    public void destinationPushedLaterRedrawsTheTrip() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("driverType", 3);
        p.addProperty("startAddress", "深圳北站");
        p.addProperty("startLatitude", 22.609);
        p.addProperty("startLongitude", 114.029);
        long id = platform.createOrder(p).get("orderId").getAsLong();
        orders.add(id);
        Activity trip = follow(home);
        TextView end = trip.findViewById(R.id.tv_end_address);
        assertEquals("无", end.getText().toString());
        p = new JsonObject();
        p.addProperty("orderId", id);
        p.addProperty("destAddress", "深圳湾公园");
        p.addProperty("destLatitude", 22.52);
        p.addProperty("destLongitude", 113.95);
        platform.handle("passenger/v1.0/order/changeDest", p, null);
        Screens.idle(2000);
        assertEquals("深圳湾公园", end.getText().toString());
        assertEquals("深圳湾公园", db().getNewOrderById(id).getIDestAddress());
    }

    /** The trip screen's navigation button offers the map apps and the in-app navigation, which opens the guidance screen. */
    @Test
    public void inAppNavigationOpensTheGuidance() throws Exception {
        // the phone's fix: navigation starts from it
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.58);
        here.setLongitude(114.05);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        passengerOrder(null);
        Activity trip = follow(home);
        trip.findViewById(R.id.iv_navi).performClick();
        Screens.idle(500);
        Dialog choice = ShadowDialog.getLatestDialog();
        Screens.save(trip, new File("target/orders-navi-choice.png"));
        ListView items = choice.findViewById(R.id.list_view);
        assertEquals(3, items.getAdapter().getCount());
        shadowOf(items).performItemClick(2);
        Activity navi = AppHost.settle(trip);
        Screens.save(navi, new File("target/orders-navi.png"));
        assertTrue(navi instanceof BaiduNaviActivity);
    }

    /** An accepted appointment opens from the appointed-order list; the first swipe sets off for it, which makes it the current order. */
    @Test
    public void appointmentTripRunsFromTheAppointedList() throws Exception {
        long id = grab(0);
        assertEquals(2, status(id));
        Activity trip = fromAppointedList();
        assertTrue(trip instanceof AppointOrderTripActivity);
        assertNull(db().getCurrentOrder());
        step(trip, "待出发", "滑动出发去接乘客");
        swipe(trip);
        assertEquals(2, status(id));
        assertEquals(id, db().getCurrentOrder().getIOrderId());
        Screens.save(trip, new File("target/orders-appointment-trip.png"));
        for (int step : new int[]{3, 5, 53}) {
            swipe(trip);
            assertEquals(step, status(id));
        }
        Activity settle = Screens.settle(trip);
        settle.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(6, status(id));
    }

    /** A chartered broadcast is grabbed, run through its steps and settled with the fees the driver enters. */
    @Test
    public void charteredOrderIsGrabbedRunAndSettled() throws Exception {
        long id = grab(5);
        assertEquals(20, status(id));
        Activity trip = fromAppointedList();
        assertTrue(trip instanceof CharteredOrderTripActivity);
        // the half-day package: its hours, kilometres and price
        assertEquals("包车 4小时0分钟，50.0", ((TextView) trip.findViewById(R.id.tv_end_address)).getText().toString());
        for (int step : new int[]{30, 40, 50, 53}) {
            if (step == 53) {
                assertTrue(shows(trip.findViewById(R.id.sliding_button), "300.00元"));
            }
            swipe(trip);
            assertEquals(step, status(id));
        }
        double fare = platform.orderById(id).get("totalFee").getAsDouble();
        Activity settle = Screens.settle(trip);
        assertTrue(settle instanceof CharteredSettlementConfirmationActivity);
        Screens.save(settle, new File("target/orders-chartered-settlement.png"));
        // a mileage typed 1 km over the trip's is billed as the new total, so the confirm's ±3 km check still passes;
        // fee rows without an amount stay hidden
        assertFalse(settle.findViewById(R.id.ll_startfee).isShown());
        assertFalse(settle.findViewById(R.id.iv_clear_input_mile).isShown());
        EditText mile = settle.findViewById(R.id.et_input_mile);
        mile.requestFocus();
        double typed = platform.orderById(id).get("loadDistance").getAsDouble() + 1;
        mile.setText(String.valueOf(typed));
        settle.findViewById(R.id.et_input_bridge_fee).requestFocus();
        Screens.idle(1500);
        // after that recalculation the ±3 km range still centres on the trip's own mileage
        mile.setText(String.valueOf(typed + 2.5));
        settle.findViewById(R.id.btn_confirm).performClick();
        assertEquals("", mile.getText().toString());
        assertEquals(53, status(id));
        mile.setText(String.valueOf(typed));
        ((EditText) settle.findViewById(R.id.et_input_bridge_fee)).setText("12.5");
        settle.findViewById(R.id.et_input_parking_fee).requestFocus();
        ((EditText) settle.findViewById(R.id.et_input_parking_fee)).setText("8");
        mile.requestFocus();
        Screens.idle(1500);
        String shown = ((TextView) settle.findViewById(R.id.tv_total_fee)).getText().toString();
        settle.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(500);
        AppHost.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.dialog_confirm)).performClick();
        Screens.idle(1500);
        JsonObject bill = platform.orderById(id);
        assertEquals(60, bill.get("status").getAsInt());
        assertEquals(12.5, bill.get("bridgeFee").getAsDouble(), 0.001);
        assertEquals(fare + 20.5, bill.get("totalFee").getAsDouble(), 0.001);
        // the bridge fee's title has its row's dark colour on this light screen
        TextView bridge = settle.findViewById(R.id.tv_bridge_fee);
        assertEquals(((TextView) settle.findViewById(R.id.tv_bridge_fee_cost)).getCurrentTextColor(), bridge.getCurrentTextColor());
        // the confirm sends no mileage: the platform bills the typed one that the settlement showed
        assertEquals(typed, bill.get("loadDistance").getAsDouble(), 0.001);
        assertEquals(Double.parseDouble(shown), bill.get("totalFee").getAsDouble(), 0.001);
        assertTrue(AppHost.settle(settle) instanceof HomeActivity);
    }

    /** The driver cancels a chartered order from its trip screen with a chosen reason, and goes home. */
    @Test
    public void charteredOrderIsCancelledByTheDriver() throws Exception {
        long id = grab(5);
        Activity trip = fromAppointedList();
        trip.findViewById(R.id.tv_right).performClick();
        Activity cancel = Screens.settle(trip);
        assertTrue(cancel instanceof CharteredCancelOrderActivity);
        shadowOf((ListView) cancel.findViewById(R.id.lv_cancel_reason)).performItemClick(1);
        cancel.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(-40, status(id));
        assertNull(db().getCharterOrderById(id));
        assertTrue(AppHost.settle(cancel) instanceof HomeActivity);
    }

    /** An airport pickup, grabbed from its broadcast, runs through the pickup trip to the settlement. */
    @Test
    public void receptTripRunsToSettlement() throws Exception {
        long id = grab(1);
        Activity trip = fromAppointedList();
        assertTrue(trip instanceof ReceptOrderTripActivity);
        Screens.save(trip, new File("target/orders-recept-trip.png"));
        for (int step : new int[]{30, 40, 50, 53}) {
            swipe(trip);
            assertEquals(step, status(id));
        }
        Activity settle = Screens.settle(trip);
        assertTrue(settle instanceof SettlementConfirmationActivity);
        settle.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(60, status(id));
    }

    /** A train pickup is cancelled from its trip screen; a cancel the platform refuses puts the stored status back. */
    @Test
    public void receptOrderIsCancelledByTheDriver() throws Exception {
        long id = grab(3);
        Activity trip = fromAppointedList();
        trip.findViewById(R.id.tv_right).performClick();
        Activity cancel = Screens.settle(trip);
        assertTrue(cancel instanceof CancelOrderActivity);
        cancel.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(-2, status(id));
        assertNull(db().getNewOrderById(id));
        assertTrue(AppHost.settle(cancel) instanceof HomeActivity);

        NewOrder unknown = new NewOrder();
        unknown.setId(1L);
        unknown.setStatus(30);
        db().insertOrUpdateNewOrder(unknown);
        Intent intent = new Intent(home, CancelOrderActivity.class).putExtra("orderId", 1L).putExtra("appointType", 3);
        Activity refused = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        refused.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(30, db().getNewOrderById(1L).getIStatus());
        assertFalse(refused.isFinishing());
    }

    /** An appointment broadcast shows in the new-order dialog; accepting takes it on the platform; the passenger's cancel comes back. */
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

    /** A grab-mode real-time order is broadcast, grabbed in the new-order dialog and run; the passenger's change comes back to the trip screen. */
    @Test
    public void grabbedRealTimeOrderRunsUntilThePassengerChangesIt() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("acceptMode", 2);
        long id = passengerOrder(null, p).get("orderId").getAsLong();
        Screens.idle(3000);
        AppHost.runServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        Activity trip = follow(home);
        assertTrue(trip instanceof RealTimeOrderTripActivity);
        assertEquals(2, status(id));
        p = new JsonObject();
        p.addProperty("orderId", id);
        platform.handle("passenger/v1.0/order/change", p, null);
        Screens.idle(1500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, home.getString(R.string.dialog_order_change_content)));
        button(dialog).performClick();
        assertNull(db().getNewOrderById(id));
        assertEquals(HomeActivity.class.getName(), shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
    }

    /** Assigned, confirmed, arrive → pick up → start → end, then the settlement. */
    @Test
    public void realTimeTripRunsToSettlement() throws Exception {
        long id = passengerOrder(null).get("orderId").getAsLong();
        Activity trip = follow(home);
        assertTrue(trip instanceof RealTimeOrderTripActivity);
        assertEquals(2, status(id));
        Screens.save(trip, new File("target/orders-realtime-trip.png"));
        step(trip, "去接乘客", "滑动到达上车点");
        swipe(trip);
        assertEquals(3, status(id));
        step(trip, "等待乘客", "接到乘客");
        swipe(trip);
        assertEquals(5, status(id));
        step(trip, "行程中", "滑动到达目的地");
        swipe(trip);
        assertEquals(53, status(id));
        Activity settle = Screens.settle(trip);
        Screens.save(settle, new File("target/orders-realtime-settlement.png"));
        assertTrue(settle instanceof SettlementConfirmationActivity);
        settle.findViewById(R.id.btn_confirm).performClick();
        Screens.idle(1500);
        assertEquals(6, status(id));
    }

    /** The trip screen's title, and the text on its slider for the next step. */
    private static void step(Activity trip, String title, String slider) {
        assertEquals(title, trip.getTitle().toString());
        assertTrue(shows(trip.findViewById(R.id.sliding_button), slider));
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

    private static DBHelper db() {
        return BaseApplication.getInstance().getDbHelper();
    }

    /** The passenger cancels what this test left running, so the next test finds the driver free. */
    @After
    public void freeTheDriver() throws Exception {
        for (long id : orders) {
            int status = platform.orderById(id).get("status").getAsInt();
            if (status > 0 && status != 6 && status != 60) {
                JsonObject p = new JsonObject();
                p.addProperty("orderId", id);
                platform.handle("passenger/v1.0/order/cancel", p, null);
            }
        }
    }

    /** A passenger's appointment of this type (0 plain, 1–4 airport/train pickup, 5 chartered), accepted in the new-order dialog. */
    private long grab(int appointType) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("orderAppointType", appointType);
        long id = passengerOrder(System.currentTimeMillis() + 3600_000L, p).get("orderId").getAsLong();
        Screens.idle(3000);
        AppHost.runServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        Screens.idle(2000);
        return id;
    }

    /** Home → appointed orders → the first one's trip screen. */
    private Activity fromAppointedList() {
        home.findViewById(R.id.tv_appointed).performClick();
        Activity list = Screens.settle(home);
        ((RecyclerView) list.findViewById(R.id.rv_order)).getChildAt(0).performClick();
        return follow(list);
    }

    private JsonObject passengerOrder(Long appointedTime) throws Exception {
        return passengerOrder(appointedTime, new JsonObject());
    }

    private JsonObject passengerOrder(Long appointedTime, JsonObject p) throws Exception {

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
        JsonObject order = platform.createOrder(p);
        orders.add(order.get("orderId").getAsLong());
        return order;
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
        AppHost.slide(trip.findViewById(R.id.sliding_button));
        Screens.idle(3000);
    }
}
