package cn.veldevex.menusetting.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.fragment.DrawerMenuFragment;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.app.driver.intercity.fragment.ConfirmWithdrawDetailDialog;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页侧滑菜单进入的司机自己的页面：各入口、安全退出、首次登录的服务协议、提现。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuSettingJobsTest {

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.idle(1500);
        Screens.save(activity, new File("target/menuset/" + type.getSimpleName() + ".png"));
        return activity;
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity home(String phone, int type) throws Exception {
        Activity home = AppHost.loginAs(phone, type);
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** 乘客下一张出租车单，登录的出租车司机把它跑完，计价器 35.5 元。 */
    private static void finishTaxiOrder() throws Exception {
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        String token = BaseApplication.getInstance().getPreferenceHelper().getToken();
        JsonObject create = new JsonObject();
        create.addProperty("driverType", 4);
        create.addProperty("startLatitude", 22.54);
        create.addProperty("startLongitude", 114.05);
        create.addProperty("destLatitude", 22.60);
        create.addProperty("destLongitude", 114.10);
        JsonObject order = new JsonObject();
        order.add("orderId", platform.createOrder(create).get("orderId"));
        order.addProperty("taximeterFee", 35.5);
        for (String step : new String[]{"confirmAccept", "handleOrder", "arrivedBeg", "startOrder", "arrivedEnd"}) {
            platform.handle("taxi/v1.0/walker/" + step, order, token);
        }
    }

    @Test
    public void drawerEntriesOpenTheDriversOwnScreens() throws Exception {
        Activity home = home("13800000003", 3);
        DrawerMenuFragment drawer = (DrawerMenuFragment) ((HomeActivity) home).getSupportFragmentManager()
                .findFragmentById(cn.veldevex.app.driver.R.id.fragment_container_drawer_menu);
        List<String> opened = new ArrayList<>();
        for (String item : new String[]{"个人信息", "我的行程", "数据统计", "人脸签到", "推荐有奖", "设置"}) {
            text(drawer.getView(), item).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            opened.add(next.getComponent().getClassName());
            open(next);
        }
        assertEquals(Arrays.asList("cn.veldevex.menusetting.driver.activity.WalkerProfileActivity",
                "cn.veldevex.menusetting.driver.activity.MyScheduleActvitiy",
                "cn.veldevex.menusetting.driver.activity.DataStatisticsWebViewActivity",
                "cn.veldevex.menusetting.driver.activity.FaceSignInActivity",
                "cn.veldevex.menusetting.driver.activity.RecommandAwardsActivity",
                "cn.veldevex.menusetting.driver.activity.SettingActivity"), opened);
    }

    @Test
    public void safeExitLogsOutBackToTheStart() throws Exception {
        home("13800000003", 3);
        Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.tv_safe_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        text(confirm.getWindow().getDecorView(), settings.getString(R.string.dialog_confirm)).performClick();
        Screens.idle(300);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(),
                settings.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertNull(BaseApplication.getInstance().getDbHelper().getDriver());
    }

    @Test
    public void taxiDriverGoesOffWorkBeforeLoggingOut() throws Exception {
        home("13800000004", 4);
        Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.tv_safe_exit).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.dialog_confirm)).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        Screens.idle(1500);
        // 下班请求成功后才退出登录
        assertEquals(AppStartActivity.class.getName(), settings.getPackageManager()
                .resolveActivity(shadowOf(settings).getNextStartedActivity(), 0).activityInfo.name);
    }

    @Test
    public void myScheduleOpensAFinishedOrdersDetail() throws Exception {
        home("13800000004", 4);
        finishTaxiOrder();
        Activity schedule = open(new Intent(RuntimeEnvironment.getApplication(), MyScheduleActvitiy.class));
        RecyclerView days = schedule.findViewById(R.id.rv_my_bus);
        RecyclerView orders = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.schedule_date_list);
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.schedule_item_ll).performClick();
        Screens.idle(1500);
        Activity detail = open(shadowOf(schedule).getNextStartedActivity());
        assertEquals(OrderContentActivity.class, detail.getClass());
        assertEquals("35.50 元", ((TextView) detail.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void dataStatisticsCountTodayAndThisMonth() throws Exception {
        home("13800000004", 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataStatisticsWebViewActivity.class);
        double before = amount(open(intent));
        finishTaxiOrder();
        Activity stats = open(intent);
        assertEquals(before + 35.5, amount(stats), 0.001);
        assertTrue(((TextView) stats.findViewById(R.id.tv_total_accept)).getText().toString().endsWith(" / 100.0%"));
        ((TextView) stats.findViewById(R.id.tv_money)).setText("");
        stats.findViewById(R.id.tv_month).performClick();
        Screens.idle(1500);
        assertEquals(before + 35.5, amount(stats), 0.001);
    }

    private static double amount(Activity stats) {
        String money = ((TextView) stats.findViewById(R.id.tv_money)).getText().toString();
        return Double.parseDouble(money.substring(0, money.length() - 1));
    }

    @Test
    public void firstLoginAsksForTheServiceProtocolUntilAccepted() throws Exception {
        Activity protocol = AppHost.loginAs("13800000006", 3);
        assertEquals(NetCallCarProtocolActivity.class, protocol.getClass());
        protocol.onBackPressed();
        assertFalse(protocol.isFinishing());
        // 页面里的「同意」经 JS 对象 app 调 accept()
        WebView web = protocol.findViewById(R.id.webView);
        Object app = shadowOf(web).getJavascriptInterface("app");
        app.getClass().getMethod("accept").invoke(app);
        assertTrue(protocol.isFinishing());
        assertEquals(1, BaseApplication.getInstance().getDbHelper().getDriver().getAgreement().intValue());
    }

    @Test
    public void taxiDriverWithdrawsAnOrdersIncomeAfterAlipayAuthorisation() throws Exception {
        home("13800000004", 4);
        finishTaxiOrder();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        WithDrawActivity withdraw = (WithDrawActivity) open(new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class));
        assertTrue(((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString().endsWith("35.50"));
        withdraw.findViewById(R.id.tv_blank_type).performClick();
        Intent choose = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        Activity modes = open(choose);
        RecyclerView list = modes.findViewById(R.id.rv_bank_type);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(withdraw).receiveResult(choose, Activity.RESULT_OK, shadowOf(modes).getResultIntent());
        ((TextView) withdraw.findViewById(R.id.tv_account_name)).setText("李师傅");
        ((TextView) withdraw.findViewById(R.id.et_bank_car_number)).setText("6225880000001234");
        ((TextView) withdraw.findViewById(R.id.tv_bank_location)).setText("广东省深圳市");
        ((TextView) withdraw.findViewById(R.id.et_bank_name)).setText("招商银行深圳分行");
        assertTrue(withdraw.findViewById(R.id.btn_submit).isEnabled());

        // 第一次提交先要支付宝授权
        withdraw.findViewById(R.id.btn_submit).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.idle(1500);
        withdraw.findViewById(R.id.btn_submit).performClick();
        withdraw.getSupportFragmentManager().executePendingTransactions();
        ConfirmWithdrawDetailDialog confirm = (ConfirmWithdrawDetailDialog) withdraw.getSupportFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        Screens.idle(1500);
        Screens.save(withdraw, new File("target/menuset/WithDrawActivity-done.png"));
        assertTrue(((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString().endsWith("0.00"));

        Activity history = open(new Intent(RuntimeEnvironment.getApplication(), HistoryWithdrawActivity.class));
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_detail)).getAdapter().getItemCount());
    }

    @Test
    public void withdrawStaysClosedWithoutBalance() throws Exception {
        home("13800000004", 4);
        Activity withdraw = open(new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class));
        assertFalse(withdraw.findViewById(R.id.btn_submit).isEnabled());
        Activity history = open(new Intent(RuntimeEnvironment.getApplication(), HistoryWithdrawActivity.class));
        assertFalse(history.isFinishing());
    }
}
