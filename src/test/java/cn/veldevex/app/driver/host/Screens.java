package cn.veldevex.app.driver.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host helpers: run the main looper while the app talks to the backend stand-in, follow the
 * activities the app starts, and save what a screen shows.
 */
public final class Screens {

    /** The stopped screen under each screen that settle brought up. */
    private static final Map<Activity, Activity> UNDER = new HashMap<>();

    private Screens() {
    }

    /**
     * Runs the main looper for the given time, letting network answers (delivered on the main
     * looper) and delayed posts come in.
     */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            comeBack();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Idles, then follows each activity that the current one starts, as the system would: the
     * screen left behind (unless it is finishing) is paused and, once the next is up, stopped; it
     * comes back when the screens above it finish.
     */
    public static Activity settle(Activity activity) {
        Activity current = activity;
        for (int i = 0; i < 10; i++) {
            idle(1500);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an implicit intent goes to the activity whose intent-filter takes it
                next.setComponent(next.resolveActivity(current.getPackageManager()));
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // the screen left behind pauses before the next one comes up and stops after it
                Activity behind = current.isFinishing() ? null : current;
                if (behind != null) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnPause(behind);
                }
                Activity under = behind != null ? behind : UNDER.remove(current);
                current = Robolectric.buildActivity(type, next).setup().get();
                if (behind != null) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnStop(behind);
                }
                if (under != null) {
                    UNDER.put(current, under);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    /**
     * A screen on top that finishes without starting another pauses and stops, and the stopped one
     * under it restarts and resumes, as the system does.
     */
    private static void comeBack() {
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            return;
        }
        for (Iterator<Map.Entry<Activity, Activity>> it = UNDER.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, Activity> pair = it.next();
            Activity top = pair.getKey();
            Activity under = pair.getValue();
            if (under.getApplication() != RuntimeEnvironment.getApplication()) {
                it.remove(); // an earlier test's screens
            } else if (top.isFinishing() && !UNDER.containsValue(top)) {
                // the finished screen pauses, the one under it comes back, then the finished one stops
                it.remove();
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(top);
                if (!under.isFinishing()) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnRestart(under);
                    InstrumentationRegistry.getInstrumentation().callActivityOnStart(under);
                    InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
                }
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(top);
            }
        }
    }

    /**
     * Draws the activity's window, and the dialog shown last on top of it, into a PNG.
     */
    public static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate(Math.max(0, (width - dialogView.getWidth()) / 2f), Math.max(0, (height - dialogView.getHeight()) / 2f));
            dialogView.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
