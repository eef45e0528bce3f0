package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.host.Screens;

import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.dispatch;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityManagerActivityTest {

    static final String PHONE = "13800000995";

    static int filter(Activity manager, int position) {
        manager.findViewById(R.id.ll_type_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menus = popup.getContentView().findViewById(R.id.popup_lv);
        menus.performItemClick(null, position, position);
        Screens.idle(1500);
        return ((RecyclerView) manager.findViewById(R.id.rv_detail)).getAdapter().getItemCount();
    }

    @Test
    public void filtersTheScheduleHistory() throws Exception {
        Activity home = login(PHONE);
        dispatch(PHONE);
        IntercityWithDrawActivityTest.earn(PHONE);
        home.findViewById(R.id.rl_order_manager).performClick();
        Activity manager = Screens.settle(home);
        assertEquals(2, ((RecyclerView) manager.findViewById(R.id.rv_detail)).getAdapter().getItemCount());
        // 全部、待出发、行程中、已完成
        assertEquals(1, filter(manager, 1));
        assertEquals(0, filter(manager, 2));
        assertEquals(1, filter(manager, 3));
        Screens.save(manager, new File("target/intercity-manager.png"));
    }
}
