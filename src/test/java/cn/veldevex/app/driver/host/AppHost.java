package cn.veldevex.app.driver.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.DriverTypeGenerator;
import cn.veldevex.stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host helpers that drive the app's own UI from its start: launch AppStartActivity as the launcher
 * does, agree to the privacy dialog, and log in as a driver of the stand-in backend.
 */
public final class AppHost {

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost() {
    }

    /**
     * Runs the services the app has started since the last call, as the system would: creates
     * each one once (per test) and hands it every start intent.
     */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    controller = Robolectric.buildService(type, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Services of an earlier test in this JVM (and the tasks they run) outlive its application:
     * stop them as the system would before a new start.
     */
    private static void stopServicesOfEarlierTests() {
        for (ServiceController<? extends Service> controller : services.values()) {
            if (controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
                try {
                    controller.destroy();
                } catch (RuntimeException e) {
                    // already stopped
                }
            }
        }
        services.clear();
    }

    /**
     * Screens of an earlier test that finished without being destroyed stay on the event bus and
     * would take this test's events: a new process has none of them.
     */
    private static void unregisterSubscribersOfEarlierTests() throws Exception {
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        java.lang.reflect.Field field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new java.util.ArrayList<>(((Map<?, ?>) field.get(bus)).keySet())) {
            Object owner = subscriber instanceof androidx.fragment.app.Fragment ? ((androidx.fragment.app.Fragment) subscriber).getActivity() : subscriber;
            if (owner instanceof android.content.Context
                    && ((android.content.Context) owner).getApplicationContext() != RuntimeEnvironment.getApplication()) {
                bus.unregister(subscriber);
            }
        }
    }

    /** Follows started activities and runs started services until the app comes to rest. */
    public static Activity settle(Activity activity) {
        Activity top = activity;
        for (int i = 0; i < 3; i++) {
            top = Screens.settle(top);
            runServices();
            Screens.idle(500);
        }
        return top;
    }

    /**
     * Starts the backend stand-in (once per JVM) and launches AppStartActivity with the launcher
     * intent; Robolectric has created DriverApplication from the manifest before.
     */
    public static AppStartActivity start() throws Exception {
        BackendServer.startInRobolectric();
        stopServicesOfEarlierTests();
        unregisterSubscribersOfEarlierTests();
        // a new process holds no events of an earlier test
        de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AppStartActivity activity = Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
        Screens.idle(300);
        return activity;
    }

    /** The privacy dialog when it is showing, else null. */
    public static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnOk) != null ? dialog : null;
    }

    /** Taps 同意 on the privacy dialog. */
    public static void agreePrivacy(Activity activity) {
        Dialog dialog = privacyDialog();
        if (dialog == null) {
            throw new IllegalStateException("no privacy dialog on " + activity);
        }
        dialog.findViewById(R.id.btnOk).performClick();
        Screens.idle(300);
    }

    /**
     * Picks the driver type in the login screen's picker (types outside it, as 5, take 其它类型),
     * enters the phone and taps login; returns the SMS code the stand-in sent to that phone, or
     * null when none came.
     */
    public static String requestCode(Activity activity, String phone, int driverType) {
        chooseDriverType(activity, driverType);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_fast_login).performClick();
        for (int i = 0; i < 20; i++) {
            Screens.idle(250);
            String code = platform().codeSentTo(phone);
            if (code != null && activity.findViewById(R.id.et_verify_code).isShown()) {
                return code;
            }
        }
        return platform().codeSentTo(phone);
    }

    /** Types the code into the code field, which logs in once it is complete. */
    public static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        Screens.idle(1500);
    }

    /**
     * A login through the UI from the start: privacy (when asked), driver type, phone, SMS code
     * from the stand-in; returns the activity reached after the app's own routing.
     */
    public static Activity loginAs(String phone, int driverType) throws Exception {
        AppStartActivity activity = start();
        if (privacyDialog() != null) {
            agreePrivacy(activity);
        }
        String code = requestCode(activity, phone, driverType);
        if (code == null) {
            throw new IllegalStateException("no SMS code for " + phone);
        }
        enterCode(activity, code);
        return settle(activity);
    }

    private static cn.veldevex.stub.backend.Platform platform() {
        try {
            return BackendServer.startInRobolectric().getPlatform();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chooseDriverType(Activity activity, int driverType) {
        String name = DriverTypeGenerator.getDriveTypeName(driverType);
        List<String> names = DriverTypeGenerator.driverTypeList();
        activity.findViewById(R.id.choose_type).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        NumberPicker numbers = find(root, NumberPicker.class, null);
        numbers.setValue(names.indexOf(name));
        find(root, TextView.class, "确定").performClick();
        Screens.idle(100);
    }

    /** The text view under root that shows the given text, or null. */
    public static TextView viewWithText(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** Goes to work from the home screen (the position check was passed before on this phone). */
    public static void goOnline(Activity home) {
        new PreferenceHelper(home).setShowCheckPos(false);
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1500);
        runServices();
    }

    /** A passenger's order from 市民中心 to 深圳北站 for drivers of this type; returns its id. */
    public static long passengerOrder(int driverType) throws Exception {
        return passengerOrder(driverType, 0);
    }

    /** The same order with the dispatch fee the passenger adds. */
    public static long passengerOrder(int driverType, double dispatchFee) throws Exception {
        JsonObject ride = new JsonObject();
        ride.addProperty("driverType", driverType);
        ride.addProperty("dispatchFee", dispatchFee);
        ride.addProperty("phone", "13900000002");
        ride.addProperty("startAddress", "市民中心");
        ride.addProperty("startLatitude", 22.5431);
        ride.addProperty("startLongitude", 114.0579);
        ride.addProperty("destAddress", "深圳北站");
        ride.addProperty("destLatitude", 22.6094);
        ride.addProperty("destLongitude", 114.0291);
        return platform().createOrder(ride).get("orderId").getAsLong();
    }

    /** The view with this id in the newest dialog showing, waiting up to 4 s for one; else null. */
    public static View inDialogs(int id) {
        for (int wait = 0; wait < 40; wait++) {
            for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
                Dialog dialog = ShadowDialog.getShownDialogs().get(i);
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    return dialog.findViewById(id);
                }
            }
            Screens.idle(100);
        }
        return null;
    }

    /** Drags a SlidingButton's thumb from its left end to the right end. */
    public static void slide(View button) {
        long t = SystemClock.uptimeMillis();
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
