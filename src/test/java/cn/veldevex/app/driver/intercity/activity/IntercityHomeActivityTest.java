package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;
import cn.veldevex.stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityHomeActivityTest {

    /** 城际司机（替身的 drivers.json）；替身一个 JVM 一份状态，每个测试类用自己的司机。 */
    static final String PHONE = "13800000999";

    /** 城际司机从 App 启动登录，停在城际首页（后台服务已运行）。 */
    static Activity login(String phone) throws Exception {
        // 手机在振动模式（扫码页不放提示音：放音要关 raw 文件描述符，JDK 17 下需 --add-opens java.io）
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // 司机在深圳北站
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.61);
        here.setLongitude(114.03);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        return AppHost.loginAs(phone, 999);
    }

    /** 平台派给城际司机的班次：两站、两位已购票乘客；返回的班次带乘客的乘车码。 */
    static JsonObject dispatch(String phone) throws Exception {
        JsonObject p = JsonParser.parseString("{lineName:'深圳-惠州', departTime:'2026-12-17 18:00:00',"
                + " stations:[{name:'深圳北站',lat:22.61,lng:114.03},{name:'惠州南站',lat:22.98,lng:114.41}],"
                + " passengers:[{phone:'13900000001',ticketNum:1,totalFee:45.0},{phone:'13900000002',ticketNum:2,totalFee:90.0}]}").getAsJsonObject();
        return BackendServer.startInRobolectric().getPlatform().dispatchIntercitySchedule(phone, p);
    }

    /** 点最近弹出的对话框里写着 text 的按钮。 */
    static void tap(String text) {
        assertTrue(text, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        Screens.idle(1500);
    }

    static boolean tap(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.hasOnClickListeners()) {
                    return c.performClick();
                }
            }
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
        Activity home = login(PHONE);
        assertEquals(IntercityHomeActivity.class, home.getClass());
        dispatch(PHONE);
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

    @Test
    public void newSchedulePushRefreshesTheList() throws Exception {
        Activity home = login("13800000991");
        online(home);
        RecyclerView tasks = home.findViewById(R.id.rv_my_tasks);
        assertEquals(0, tasks.getAdapter().getItemCount());
        // 平台派班时推送每张票（intercityOrder），推送处理器播报并刷新待执行班次
        dispatch("13800000991");
        Screens.idle(2500);
        assertEquals(1, tasks.getAdapter().getItemCount());
    }
}
