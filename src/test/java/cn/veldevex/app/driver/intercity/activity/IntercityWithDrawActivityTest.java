package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.dispatch;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.login;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityWithDrawActivityTest {

    static final String PHONE = "13800000994";

    /** 司机（已登录）跑完一趟：两位乘客都核验过，结束行程，票款 135 元记为收入。 */
    static void earn(String phone) throws Exception {
        JsonObject schedule = dispatch(phone);
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        String token = cn.veldevex.app.driver.DriverApplication.getInstance().getPreferenceHelper().getToken();
        JsonObject p = new JsonObject();
        p.add("scheduleID", schedule.get("scheduleid"));
        for (int i = 0; i < 2; i++) {
            p.add("ridingCode", schedule.getAsJsonArray("orders").get(i).getAsJsonObject().get("ridingCode"));
            platform.handle("api/intercity/driver/checkRidingCode", p, token);
        }
        platform.handle("api/intercity/driver/depart", p, token);
        platform.handle("api/intercity/driver/scheduleArrived", p, token);
    }

    @Test
    public void bindsAlipayAndWithdrawsTheBalance() throws Exception {
        Activity home = login(PHONE);
        earn(PHONE);
        home.findViewById(R.id.rl_withdraw).performClick();
        IntercityWithDrawActivity withdraw = (IntercityWithDrawActivity) Screens.settle(home);
        assertEquals("¥135.00", ((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString());

        withdraw.findViewById(R.id.tv_blank_type).performClick();
        Intent choose = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
        Activity modes = Screens.settle(withdraw);
        RecyclerView list = modes.findViewById(R.id.rv_bank_type);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(withdraw).receiveResult(choose, Activity.RESULT_OK, shadowOf(modes).getResultIntent());
        ((TextView) withdraw.findViewById(R.id.tv_account_name)).setText("陈师傅");
        ((EditText) withdraw.findViewById(R.id.et_bank_car_number)).setText("chen@example.com");
        ((TextView) withdraw.findViewById(R.id.tv_bank_location)).setText("广东省深圳市");
        ((EditText) withdraw.findViewById(R.id.et_bank_name)).setText("支付宝");

        // 第一次提交要先绑定支付宝（手机上装有支付宝）
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(withdraw.getPackageManager()).installPackage(alipay);
        withdraw.findViewById(R.id.btn_submit).performClick();
        IntercityHomeActivityTest.tap("确定");
        Screens.idle(1500);

        withdraw.findViewById(R.id.btn_submit).performClick();
        Screens.idle(500);
        Screens.save(withdraw, new File("target/intercity-withdraw.png"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screens.idle(2500);
        assertEquals("¥0.00", ((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString());

        // 提现记录与收入明细
        assertTrue(tap(withdraw.getWindow().getDecorView(), withdraw.getString(R.string.label_withdraw_list)));
        Activity history = Screens.settle(withdraw);
        assertEquals(InterCityHistoryWithdrawActivity.class, history.getClass());
        history.findViewById(R.id.btn_withdraw).performClick();
        Screens.idle(1500);
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_detail)).getAdapter().getItemCount());
        history.findViewById(R.id.btn_income).performClick();
        Screens.idle(1500);
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.rv_detail)).getAdapter().getItemCount());
        Screens.save(history, new File("target/intercity-income.png"));

        // 提现单的订单明细：城际订单的收入能打开
        history.findViewById(R.id.btn_withdraw).performClick();
        Screens.idle(1500);
        ((RecyclerView) history.findViewById(R.id.rv_detail)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity web = Screens.settle(history);
        assertTrue(tap(web.getWindow().getDecorView(), web.getString(R.string.action_withdraw_order_details)));
        Activity orders = Screens.settle(web);
        RecyclerView rows = orders.findViewById(R.id.rc_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(InterCityIncomeWebViewActivity.class, Screens.settle(orders).getClass());
    }
}
