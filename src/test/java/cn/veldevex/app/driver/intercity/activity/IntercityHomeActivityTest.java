package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.location.LocationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityHomeActivityTest {

    static final String PHONE = "13800000999";

    static Activity login() throws Exception {
        BackendServer server = BackendServer.startInRobolectric();
        // 手机在振动模式（扫码页不放提示音：放音要关 raw 文件描述符，JDK 17 下需 --add-opens java.io）
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // 司机在深圳北站
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.61);
        here.setLongitude(114.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btnOk).performClick();
        Screens.idle(500);
        ((EditText) start.findViewById(R.id.et_phone)).setText(PHONE);
        DriverApplication.getInstance().getPreferenceHelper().setDriverType("999");
        start.findViewById(R.id.tv_fast_login).performClick();
        Screens.idle(2000);
        String code = server.getPlatform().issueCode(PHONE);
        ((EditText) start.findViewById(R.id.et_verify_code)).setText(code);
        Activity home = Screens.settle(start);
        runServices();
        return home;
    }

    /** 像系统那样运行 App 启动的城际后台服务。 */
    static void runServices() throws Exception {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().contains(".intercity.")) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
        }
        Screens.idle(1000);
    }

    /** 平台派给城际司机的班次：两站、两位已购票乘客；返回的班次带乘客的乘车码。 */
    static JsonObject dispatch() throws Exception {
        JsonObject p = JsonParser.parseString("{lineName:'深圳-惠州', departTime:'2026-12-17 18:00:00',"
                + " stations:[{name:'深圳北站',lat:22.61,lng:114.03},{name:'惠州南站',lat:22.98,lng:114.41}],"
                + " passengers:[{phone:'13900000001',ticketNum:1,totalFee:45.0},{phone:'13900000002',ticketNum:2,totalFee:90.0}]}").getAsJsonObject();
        return BackendServer.startInRobolectric().getPlatform().dispatchIntercitySchedule(PHONE, p);
    }

    /** 点最近弹出的对话框里写着 text 的按钮。 */
    static void tap(String text) {
        assertTrue(text, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        Screens.idle(1500);
    }

    static boolean tap(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 出车：第一次先去校正位置，回来再出车。 */
    static void online(Activity home) {
        home.findViewById(R.id.btn_start_work).performClick();
        Activity checkPos = Screens.settle(home);
        assertEquals(CheckPosActivity.class, checkPos.getClass());
        checkPos.finish();
        home.findViewById(R.id.btn_start_work).performClick();
        Screens.idle(2000);
    }

    /** 从首页点开待执行的第一个班次。 */
    static Activity openFirstSchedule(Activity home) {
        RecyclerView tasks = home.findViewById(R.id.rv_my_tasks);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 480, 800);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Screens.settle(home);
    }

    @Test
    public void goesOnlineQueuesAndSeesPendingSchedules() throws Exception {
        Activity home = login();
        assertEquals(IntercityHomeActivity.class, home.getClass());
        dispatch();
        online(home);
        RecyclerView tasks = home.findViewById(R.id.rv_my_tasks);
        assertEquals(1, tasks.getAdapter().getItemCount());
        home.findViewById(R.id.rl_queue).performClick();
        Screens.idle(2000);
        assertEquals(home.getString(R.string.intercity_work_cancelqueue), ((TextView) home.findViewById(R.id.tv_queue)).getText().toString());
        Screens.save(home, new File("target/intercity-home.png"));
        home.findViewById(R.id.rl_end_work).performClick();
        tap("是");
        assertTrue(home.findViewById(R.id.btn_start_work).isShown());
    }
}
