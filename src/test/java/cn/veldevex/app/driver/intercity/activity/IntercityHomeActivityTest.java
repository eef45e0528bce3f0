package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.app.Dialog;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityHomeActivityTest {

    static final String PHONE = "13800000999";

    static Activity login() throws Exception {
        BackendServer server = BackendServer.startInRobolectric();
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
        return Screens.settle(start);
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

    private static boolean tap(View v, String text) {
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

    @Test
    public void goesOnlineQueuesAndSeesPendingSchedules() throws Exception {
        Activity home = login();
        assertEquals(IntercityHomeActivity.class, home.getClass());
        dispatch();
        // 第一次出车先去校正位置
        home.findViewById(R.id.btn_start_work).performClick();
        Activity checkPos = Screens.settle(home);
        assertEquals(CheckPosActivity.class, checkPos.getClass());
        checkPos.finish();
        home.findViewById(R.id.btn_start_work).performClick();
        Screens.idle(2000);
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
