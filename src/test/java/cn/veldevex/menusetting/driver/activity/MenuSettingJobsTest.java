package cn.veldevex.menusetting.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.PushMailbox;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.veldevex.app.driver.BuildConfig;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.activity.LivenessActivity;
import cn.veldevex.app.driver.activity.SimpleWebViewActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.FileUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.app.driver.intercity.fragment.ConfirmWithdrawDetailDialog;
import cn.veldevex.stub.backend.BackendServer;
import cn.veldevex.stub.backend.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

    private static View drawer(Activity home) {
        return ((HomeActivity) home).getSupportFragmentManager()
                .findFragmentById(cn.veldevex.app.driver.R.id.fragment_container_drawer_menu).getView();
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
        create.addProperty("dispatchFee", 5.0);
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
        List<String> opened = new ArrayList<>();
        for (String item : new String[]{"个人信息", "我的行程", "数据统计", "人脸签到", "推荐有奖", "提现", "设备检测", "设置"}) {
            text(drawer(home), item).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            opened.add(next.getComponent().getClassName());
            open(next);
        }
        assertEquals(Arrays.asList("cn.veldevex.menusetting.driver.activity.WalkerProfileActivity",
                "cn.veldevex.menusetting.driver.activity.MyScheduleActvitiy",
                "cn.veldevex.menusetting.driver.activity.DataStatisticsWebViewActivity",
                "cn.veldevex.menusetting.driver.activity.FaceSignInActivity",
                "cn.veldevex.menusetting.driver.activity.RecommandAwardsActivity",
                "cn.veldevex.menusetting.driver.activity.WithDrawActivity",
                "cn.veldevex.menusetting.driver.activity.CheckEquipmentActivity",
                "cn.veldevex.menusetting.driver.activity.SettingActivity"), opened);
    }

    /** 设备检测：手机在车旁定位到了，平台按车牌答该车车机报的点火、定位，各项检测完成。 */
    @Test
    public void equipmentCheckShowsTheCarsObdState() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity home = home("13800000003", 3);
        text(drawer(home), "设备检测").performClick();
        Activity check = open(shadowOf(home).getNextStartedActivity());
        for (int row : new int[]{R.id.tv_equipment_carstart_result, R.id.tv_equipment_obd_result, R.id.tv_equipment_location_result}) {
            assertEquals("检测完成", ((TextView) check.findViewById(row)).getText().toString());
        }
        Screens.save(check, new File("target/menuset/CheckEquipmentActivity-done.png"));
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
        // the meter fare 35.5 and the passenger's dispatch fee 5, counted once
        assertEquals("40.50 元", ((TextView) detail.findViewById(R.id.tv_total_price)).getText().toString());
    }

    /** 我的行程里长按删掉的订单，再打开时不再列出。 */
    @Test
    public void myScheduleHidesADeletedOrder() throws Exception {
        home("13800000004", 4);
        finishTaxiOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScheduleActvitiy.class);
        Activity schedule = open(intent);
        int shown = todaysOrders(schedule).getAdapter().getItemCount();
        todaysOrders(schedule).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.schedule_item_ll).performLongClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), schedule.getString(R.string.confirm)).performClick();
        Screens.idle(1500);
        RecyclerView orders = todaysOrders(open(intent));
        assertEquals(shown - 1, orders == null ? 0 : orders.getAdapter().getItemCount());
    }

    private static RecyclerView todaysOrders(Activity schedule) {
        RecyclerView days = schedule.findViewById(R.id.rv_my_bus);
        return days.getAdapter() == null ? null : days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.schedule_date_list);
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
        Activity home = home("13800000004", 4);
        finishTaxiOrder();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        text(drawer(home), "提现").performClick();
        WithDrawActivity withdraw = (WithDrawActivity) open(shadowOf(home).getNextStartedActivity());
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
        RecyclerView withdraws = history.findViewById(R.id.rv_detail);
        assertEquals(1, withdraws.getAdapter().getItemCount());
        // 提现单的订单明细：这张单的收入
        withdraws.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity web = open(shadowOf(history).getNextStartedActivity());
        text(web.getWindow().getDecorView(), "提现订单明细").performClick();
        RecyclerView orders = open(shadowOf(web).getNextStartedActivity()).findViewById(R.id.rc_view);
        assertEquals("¥35.50", ((TextView) orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_income_fee)).getText().toString());
    }

    @Test
    public void withdrawStaysClosedWithoutBalance() throws Exception {
        home("13800000004", 4);
        Activity withdraw = open(new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class));
        assertFalse(withdraw.findViewById(R.id.btn_submit).isEnabled());
        Activity history = open(new Intent(RuntimeEnvironment.getApplication(), HistoryWithdrawActivity.class));
        assertFalse(history.isFinishing());
    }

    private static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static String token() {
        return BaseApplication.getInstance().getPreferenceHelper().getToken();
    }

    /** 签到时段内、定位到了：人脸页拍下照片，经 risk/sign 签到；统计页本月与当天各见这一次。 */
    @Test
    public void faceSignInWithAPhotoShowsInTheStatistics() throws Exception {
        BackendServer.startInRobolectric().getPlatform().setSignTimeSection("00:00,24:00");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        here.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home("13800000003", 3);

        FaceSignInActivity face = (FaceSignInActivity) open(new Intent(app, FaceSignInActivity.class));
        View signIn = face.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_sign_in);
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        Intent next = shadowOf(face).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("isLiveness", true));
        LivenessActivity camera = (LivenessActivity) open(next);
        // 人脸检测层认出人脸：存下这一帧作照片，回调 onDetected
        jpeg(new File(FileUtils.getFilePath(camera, "media"), "IMG_TEMP.jpg"));
        camera.onDetected();
        Screens.idle(1500);
        assertTrue(camera.isFinishing());
        assertEquals(face.getString(R.string.face_sign_in_success), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isEnabled());

        face.findViewById(R.id.btn_statistics).performClick();
        Screens.idle(1500);
        Screens.save(face, new File("target/menuset/FaceStatistics.png"));
        assertTrue(((TextView) face.findViewById(R.id.tv_date)).getText().toString().endsWith("本月已签到1天"));
        assertEquals(1, ((ListView) face.findViewById(R.id.list_view)).getAdapter().getCount());
        assertNotNull(text(face.getWindow().getDecorView(), "已签到 1天"));
    }

    /** 换头像：相册选图、裁剪、压缩后交七牛；应用不向平台要上传凭证，包里的是占位值，上传不成，头像不变。 */
    @Test
    public void profilePhotoIsCroppedAndStopsAtTheUpload() throws Exception {
        home("13800000003", 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity profile = open(new Intent(RuntimeEnvironment.getApplication(), WalkerProfileActivity.class));
        assertEquals("粤B12345", ((TextView) profile.findViewById(R.id.tv_car_number)).getText().toString());
        profile.findViewById(R.id.civ_portrait).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.fromFile(jpeg(new File(profile.getCacheDir(), "photo.jpg")));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(cropped.getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        Screens.idle(1000);
        assertEquals(profile.getString(R.string.text_uplaod_photo_fail), ShadowToast.getTextOfLatestToast());
        assertNull(BaseApplication.getInstance().getDbHelper().getDriver().getPortrait());
    }

    /** 换头像拍照：交给相机的是本应用 FileProvider 的 content Uri（7.0 起交出 file Uri 会崩），拍好的同一张照片去裁剪。 */
    @Test
    public void profilePhotoFromTheCameraHandsItAContentUri() throws Exception {
        // as on a phone, the public picture folders lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        home("13800000003", 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity profile = open(new Intent(RuntimeEnvironment.getApplication(), WalkerProfileActivity.class));
        profile.findViewById(R.id.civ_portrait).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(output.getLastPathSegment(), crop.getData().getLastPathSegment());
    }

    /** 包车单详情：司机评价过的包车单显示「已评价」，点评价一栏不再去评价页。 */
    @Test
    public void evaluatedCharterOrderShowsAsCommented() throws Exception {
        home("13800000003", 3);
        JSONObject order = new JSONObject().put("id", 9001).put("orderStatus", 60).put("isDriverEvaluate", 1)
                .put("paymentStatus", 4).put("totalFee", 300.0).put("appointTime", System.currentTimeMillis())
                .put("startLatitude", 22.54).put("startLongititude", 114.05)
                .put("customer", new JSONObject().put("id", 42).put("gender", 1));
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), OrderContentActivity.class)
                .putExtra("id", 9001L).putExtra("appointType", 5)
                .putExtra("data", new JSONObject().put("order", order).toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_title).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.comment).getVisibility());
    }

    /** 班车司机的公告页：下拉刷新回来没有公告，刷新指示收起。 */
    @Test
    public void announcementRefreshWithNothingEndsTheIndicator() throws Exception {
        home("13800000003", 3);
        Driver driver = BaseApplication.getInstance().getDbHelper().getDriver();
        driver.setDriverType(1);
        BaseApplication.getInstance().getDbHelper().updateDriver(driver);
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class));
        ViewGroup layout = list.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        Screens.idle(1500);
        for (int i = 0; i < layout.getChildCount(); i++) {
            assertFalse(layout.getChildAt(i) instanceof ProgressBar && layout.getChildAt(i).getVisibility() == View.VISIBLE);
        }
        assertEquals("bus/v1.0/peppa/walker/buspool/notify", BackendServer.lastRequest()[0]);
    }

    /** 司机抢到的预约单列在首页「预约单」里，点开进预约单行程页。 */
    @Test
    public void appointedOrderOpensItsTrip() throws Exception {
        Activity home = home("13800000003", 3);
        Platform platform = BackendServer.startInRobolectric().getPlatform();
        JsonObject create = new JsonObject();
        create.addProperty("appointedTime", System.currentTimeMillis() + 3600000L);
        create.addProperty("startLatitude", 22.54);
        create.addProperty("startLongitude", 114.05);
        create.addProperty("destLatitude", 22.60);
        create.addProperty("destLongitude", 114.10);
        create.addProperty("dispatchFee", 5.0);
        JsonObject order = new JsonObject();
        order.add("orderId", platform.createOrder(create).get("orderId"));
        platform.handle("wyc/v1.0/peppa/walker/acceptOrder", order, token());
        Screens.idle(500);

        home.findViewById(R.id.tv_appointed).performClick();
        Activity list = open(shadowOf(home).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_order);
        assertEquals("(经济型)", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_car_type)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.idle(1500);
        Activity trip = open(shadowOf(list).getNextStartedActivity());
        assertEquals("AppointOrderTripActivity", trip.getClass().getSimpleName());
        assertFalse(trip.isFinishing());
    }

    /** 设置：语音播报开关、导航偏好存下来；各行打开各自的页面，关于页显示版本。 */
    @Test
    public void settingsStorePreferencesAndOpenTheirPages() throws Exception {
        home("13800000003", 3);
        Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        PreferenceHelper prefs = BaseApplication.getInstance().getPreferenceHelper();
        boolean speech = prefs.getSpeechOpen();
        settings.findViewById(R.id.rl_speech).performClick();
        assertEquals(!speech, prefs.getSpeechOpen());

        settings.findViewById(R.id.rl_navi).performClick();
        Activity navi = open(shadowOf(settings).getNextStartedActivity());
        navi.findViewById(R.id.cb3).performClick();
        assertEquals(8, prefs.getRoutePlanPreference(1));
        assertFalse(((CheckBox) navi.findViewById(R.id.cb1)).isChecked());
        assertTrue(((CheckBox) open(new Intent(navi, NaviSettingActivity.class)).findViewById(R.id.cb3)).isChecked());

        int[] rows = {R.id.rl_tariff_standard, R.id.rl_complaint, R.id.rl_wending, R.id.rl_Privacy, R.id.rl_Protocol, R.id.rl_about};
        List<Class<?>> opened = new ArrayList<>();
        Activity screen = null;
        for (int row : rows) {
            settings.findViewById(row).performClick();
            screen = open(shadowOf(settings).getNextStartedActivity());
            opened.add(screen.getClass());
        }
        assertEquals(Arrays.asList(VehicleListActivity.class, AppealActivity.class, DirectionForUseActivity.class,
                SimpleWebViewActivity.class, SimpleWebViewActivity.class, AboutActivity.class), opened);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        // 收费标准：司机所在城市网约车各车型的计价
        View fare = ((RecyclerView) open(new Intent(settings, VehicleListActivity.class)).findViewById(R.id.rv_vehicle_type)).getChildAt(0);
        assertEquals("经济型", ((TextView) fare.findViewById(R.id.tv_vehicle_type)).getText().toString());
        assertEquals("4人", ((TextView) fare.findViewById(R.id.tv_item_1)).getText().toString());
        assertEquals("2.5元/公里", ((TextView) fare.findViewById(R.id.tv_item_3)).getText().toString());
        assertEquals(fare.findViewById(R.id.tv_item_title_3).getParent(), fare.findViewById(R.id.tv_item_3).getParent());
    }

    /** 推荐有奖：平台的推荐活动给出分享标题，分享到微信成功。 */
    @Test
    public void referralSharesTheInvitation() throws Exception {
        home("13800000003", 3);
        Activity awards = open(new Intent(RuntimeEnvironment.getApplication(), RecommandAwardsActivity.class));
        awards.findViewById(R.id.tv_share_wechat).performClick();
        Screens.idle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // 活动规则页是平台给的网页
        awards.findViewById(R.id.tv_detailrule).performClick();
        WebView rule = open(shadowOf(awards).getNextStartedActivity()).findViewById(R.id.webView);
        assertEquals("https://api.driver-app.example:4430/page/commendAward/3", shadowOf(rule).getLastLoadedUrl());
    }

    /** 签到时段内还没定位到：签到按钮不可点，提示先定位。 */
    @Test
    public void faceSignInWaitsForALocationFix() throws Exception {
        BackendServer.startInRobolectric().getPlatform().setSignTimeSection("00:00,24:00");
        home("13800000003", 3);
        FaceSignInActivity face = (FaceSignInActivity) open(new Intent(RuntimeEnvironment.getApplication(), FaceSignInActivity.class));
        View page = face.getSupportFragmentManager().getFragments().get(0).getView();
        assertFalse(page.findViewById(R.id.btn_sign_in).isEnabled());
        assertEquals(face.getString(R.string.text_face_can_not_sign_in_gps_tip),
                ((TextView) page.findViewById(R.id.tv_sign_in_tip)).getText().toString());
    }

    /** 平台推来拼车通知，通知栏点开是公告页；不是班车司机，页面不向平台要公告，只显示没有消息。 */
    @Test
    public void announcementPushOpensTheListFromTheNotification() throws Exception {
        home("13800000003", 3);
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "拼车通知");
        notice.addProperty("msg", "明早八点发车");
        PushMailbox.deliver(PushMailbox.getBoundAccount(), "buspool_order", notice.toString());
        Screens.idle(500);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(10001);
        assertEquals("拼车通知", shadowOf(shown).getContentTitle().toString());
        Activity list = open(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(AnnouncementActivity.class, list.getClass());
        assertNotNull(text(list.getWindow().getDecorView(), list.getString(R.string.text_no_msg)));
    }

    /** 代驾司机的资料页显示工号而不是车辆，头像点了也不能换。 */
    @Test
    public void chauffeurProfileShowsTheWorkNumberAndKeepsItsPortrait() throws Exception {
        AppHost.loginAs("13800000005", 5);
        Activity profile = open(new Intent(RuntimeEnvironment.getApplication(), WalkerProfileActivity.class));
        assertEquals("W1003", ((TextView) profile.findViewById(R.id.tv_daijia_driver_number)).getText().toString());
        assertFalse(profile.findViewById(R.id.ll_car_number).isShown());
        int dialogs = ShadowDialog.getShownDialogs().size();
        profile.findViewById(R.id.civ_portrait).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
