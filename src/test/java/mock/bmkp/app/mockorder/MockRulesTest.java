package mock.bmkp.app.mockorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.menusetting.driver.activity.AboutActivity;
import mock.bmkp.app.mockorder.provider.AbsOrderProvider;
import mock.bmkp.app.mockorder.provider.AppointedOrderProvider;
import mock.bmkp.app.mockorder.provider.GrabRealTimeOrderProvider;
import mock.bmkp.app.mockorder.provider.RealTimeOrderProvider;
import mock.bmkp.app.mockorder.provider.TaxiOrderProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MockRulesTest {

    /** 修改订单状态时按这些码分支: 网约车与出租车的取消码不同 */
    @Test
    public void stateCodesOfRideHailingAndTaxi() {
        AbsOrderProvider wyc = new RealTimeOrderProvider();
        AbsOrderProvider taxi = new TaxiOrderProvider();
        for (int code : new int[]{6, 7, 8}) {
            assertTrue(wyc.isFeedbackState(code));
        }
        assertTrue(wyc.isCompleteState(9) && wyc.isCompleteState(10) && !wyc.isCompleteState(5));
        assertTrue(wyc.isCancelState(-2) && wyc.isCancelState(-3) && wyc.isCancelState(-5));
        assertFalse(wyc.isCancelState(-4) || wyc.isCancelState(-10) || wyc.isFeedbackState(3));
        assertTrue(taxi.isCancelState(-10) && taxi.isCancelState(-20) && taxi.isCancelState(-30));
        assertFalse(taxi.isCancelState(-2));
    }

    /** 各模拟单按推送的解析方式生成, 直接指派与先抢后派只差接单方式 */
    @Test
    public void providersBuildOrdersOfTheirKind() {
        NewOrder assign = new RealTimeOrderProvider().createPushOrder();
        NewOrder grab = new GrabRealTimeOrderProvider().createPushOrder();
        assertEquals(1, (int) assign.getAcceptMode());
        assertEquals(2, (int) grab.getAcceptMode());
        assertEquals(assign.getOrderType(), grab.getOrderType());
        assertEquals(1, (int) new AppointedOrderProvider().createPushOrder().getOrderMode());
        assertNotNull(new TaxiOrderProvider().createPushOrder());
        assertFalse(new RealTimeOrderProvider().hasAssignState());
        assertEquals(2, new AppointedOrderProvider().createAcceptOrder().getIStatus());
    }

    /** 未出车不能模拟; 出车后选的单与司机身份不符时先问是否更换身份, 不开始模拟 */
    @Test
    public void mainDialogChecksWorkStatusAndDriverType() {
        MockConfig.setMockState(false);
        Driver driver = new Driver();
        driver.setPhone("13800000003");
        driver.setDriverType(3);
        driver.setWorkStatus(0);
        BaseApplication.getInstance().getDbHelper().insertDriver(driver);
        FragmentActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        Mock_MainDialog first = open(host);
        first.rb_mock.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(MockConfig.isMockState());
        assertNull(((AlertDialog) ShadowDialog.getLatestDialog()).getListView());

        driver.setWorkStatus(1);
        BaseApplication.getInstance().getDbHelper().updateDriver(driver);
        open(host).rb_mock.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MockConfig.isMockState());
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        kinds.performItemClick(kinds.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hasText(ask.getWindow().getDecorView(), "您的身份不为出租车司机, 确定更换?"));
        assertFalse(MockManager.isInTaxiMode());
    }

    private static Mock_MainDialog open(FragmentActivity host) {
        Mock_MainDialog dialog = Mock_MainDialog.newInstance();
        dialog.show(host.getSupportFragmentManager(), "");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
