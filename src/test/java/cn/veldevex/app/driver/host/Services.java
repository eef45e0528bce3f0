package cn.veldevex.app.driver.host;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the services the app starts, as the system would: Robolectric only records startService,
 * so each recorded start creates the service once and hands it the intent (onStartCommand).
 */
public final class Services {

    private static final Map<String, Service> RUNNING = new HashMap<>();

    private Services() {
    }

    /** Starts (or hands the intent to) every service the app asked for since the last call. */
    public static void run() {
        while (runNext()) {
            // each recorded start in turn
        }
    }

    /** Handles the next recorded start; false when there is none. */
    public static boolean runNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return false;
        }
        if (intent.getComponent() == null) {
            return true;
        }
        String name = intent.getComponent().getClassName();
        Service service = RUNNING.get(name);
        try {
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(type, intent).create().get();
                RUNNING.put(name, service);
            }
            service.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
