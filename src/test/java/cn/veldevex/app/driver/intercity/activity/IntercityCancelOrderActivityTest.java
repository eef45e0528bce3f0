package cn.veldevex.app.driver.intercity.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.host.Screens;

import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.dispatch;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.login;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.online;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.openFirstSchedule;
import static cn.veldevex.app.driver.intercity.activity.IntercityHomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntercityCancelOrderActivityTest {

    static final String PHONE = "13800000993";

    @Test
    public void cancelsOnePassengerThenTheSchedule() throws Exception {
        Activity home = login(PHONE);
        dispatch(PHONE);
        online(home);
        Activity detail = openFirstSchedule(home);
        RecyclerView passengers = detail.findViewById(R.id.rv_detail);
        passengers.measure(0, 0);
        passengers.layout(0, 0, 480, 800);
        passengers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCancelOrder).performClick();
        Activity cancel = Screens.settle(detail);
        assertEquals(IntercityCancelOrderActivity.class, cancel.getClass());
        Screens.save(cancel, new File("target/intercity-cancel.png"));
        cancel.findViewById(R.id.tv_cancel_order).performClick();
        Screens.idle(2000);
        assertTrue(cancel.isFinishing());
        assertEquals("2人", ((TextView) detail.findViewById(R.id.tv_passenger_count)).getText().toString());

        // 取消整个班次：先查违约金，确认后选原因
        assertTrue(tap(detail.getWindow().getDecorView(), "取消班次"));
        Screens.idle(1500);
        IntercityHomeActivityTest.tap("确认");
        cancel = Screens.settle(detail);
        cancel.findViewById(R.id.tv_cancel_order).performClick();
        Activity back = Screens.settle(cancel);
        assertEquals(IntercityHomeActivity.class, back.getClass());
        RecyclerView tasks = back.findViewById(R.id.rv_my_tasks);
        assertEquals(0, tasks.getAdapter().getItemCount());
        // 违约金把余额扣成负数：欠款待缴
        Activity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        Screens.idle(1500);
        assertEquals("10", ((TextView) account.findViewById(R.id.tv_paid_money)).getText().toString());
    }
}
