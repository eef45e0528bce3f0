package mock.bmkp.app.mockorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.activity.order.RealTimeOrderTripActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 从启动开始: 网约车司机登录、出车, 首页的mock入口创建"实时单-直接指派", 订单经推送、接单进入行程页,
 * 再用"修改订单状态"把订单改为3(到达起点), 行程页随之变化。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MockOrderTest {

    @Test
    public void mockRealTimeOrderRunsToTripAndChangesState() throws Exception {
        FragmentActivity home = (FragmentActivity) AppHost.loginAs("13800000003", 3);
        View entry = home.getWindow().getDecorView().findViewWithTag(UIDelegate.MOCK_TAG);
        assertNotNull("首页应有mock入口", entry);

        // 出车: 第一次先查看位置
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1000);
        ActivityController<CheckPosActivity> pos = Robolectric.buildActivity(CheckPosActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        pos.get().findViewById(R.id.tv_pos).performClick();
        pos.pause().stop().destroy();
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(3000);

        entry.performClick();
        Screens.idle(500);
        ((Mock_MainDialog) home.getSupportFragmentManager().findFragmentByTag("")).rb_mock.performClick();
        Screens.idle(500);
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(4, kinds.getCount());
        Screens.save(home, new File("target/mock/home.png"));
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        Screens.idle(9000);
        Activity trip = Screens.settle(home);
        assertTrue(trip instanceof RealTimeOrderTripActivity);
        assertNotNull(find(trip.getWindow().getDecorView(), trip.getString(R.string.text_btn_flow1)));

        trip.getWindow().getDecorView().findViewWithTag(UIDelegate.MOCK_TAG).performClick();
        Screens.idle(500);
        AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(change.getWindow().getDecorView(), null)).setText("3");
        Screens.save(trip, new File("target/mock/change.png"));
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(1500);
        Screens.save(trip, new File("target/mock/trip.png"));
        assertNotNull(find(trip.getWindow().getDecorView(), trip.getString(R.string.text_btn_flow2)));
    }

    /**
     * text 为 null 时找输入框, 否则找显示该文字的 TextView
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown()
                && (text == null ? view instanceof EditText : text.contentEquals(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
