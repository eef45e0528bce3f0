package cn.veldevex.app.driver.intercity.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.host.Screens;

import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.dispatch;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.login;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.online;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.openFirstSchedule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityTaskDetailActivityTest {

    /** 把滑动按钮从左滑到右。 */
    static void swipe(View button) {
        long t = SystemClock.uptimeMillis();
        int w = button.getWidth();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w, 5, 0));
        Screens.idle(1500);
    }

    /** 滑动按钮中间的字。 */
    static String label(View button) {
        return ((TextView) ((android.view.ViewGroup) button).getChildAt(0)).getText().toString();
    }

    static String checked(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_checked_count)).getText().toString();
    }

    @Test
    public void scansTypesCodesDepartsAndArrives() throws Exception {
        Activity home = login();
        JsonArray tickets = dispatch().getAsJsonArray("orders");
        online(home);
        Activity detail = openFirstSchedule(home);
        assertEquals(IntercityTaskDetailActivity.class, detail.getClass());
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // 扫第一位乘客的乘车码：扫码模块识别后交给 handleDecode
        detail.findViewById(R.id.ib_right_item).performClick();
        InterCityScanQRCodeActivity scan = (InterCityScanQRCodeActivity) Screens.settle(detail);
        String first = ((JsonObject) tickets.get(0)).get("ridingCode").getAsString();
        scan.handleDecode(new Result(first, null, null, BarcodeFormat.QR_CODE), null);
        Screens.idle(2000);
        assertEquals(true, scan.isFinishing());
        assertEquals("1人", checked(detail));

        // 第二位手输：先输错一次，替身拒绝，再输对
        detail.findViewById(R.id.ib_right_item).performClick();
        scan = (InterCityScanQRCodeActivity) Screens.settle(detail);
        scan.findViewById(R.id.ll_input_ticketnum_btn).performClick();
        Activity input = Screens.settle(scan);
        String second = ((JsonObject) tickets.get(1)).get("ridingCode").getAsString();
        EditText code = input.findViewById(R.id.et_input_checkcode);
        code.setText(second.equals("123456") ? "654321" : "123456");
        Screens.idle(1500);
        assertEquals(false, input.isFinishing());
        code.setText(second);
        Screens.idle(2000);
        assertEquals(true, input.isFinishing());
        assertEquals("3人", checked(detail));

        View slide = detail.findViewById(R.id.sliding_button);
        swipe(slide);
        assertEquals(detail.getString(R.string.intercity_schedule_next_station), label(slide));
        Screens.save(detail, new File("target/intercity-task.png"));
        // 到站：选终点站即结束行程
        swipe(slide);
        AlertDialog stations = (AlertDialog) ShadowDialog.getLatestDialog();
        stations.getListView().performItemClick(null, 0, 0);
        stations.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(2000);
        assertEquals(detail.getString(R.string.tab_complete), label(slide));
    }
}
