package mock.bmkp.app.mockorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.host.Screens;
import cn.veldevex.stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MockOrderTest {

    @Test
    public void mockOrderFromHome() throws Exception {
        BackendServer server = BackendServer.startInRobolectric();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(AppStartActivity.class, launcher).setup().get();
        Screens.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Screens.idle(1500);
        Screens.save(start, new File("target/mock/1.png"));
        ((EditText) start.findViewById(R.id.et_phone)).setText("13800000003");
        start.findViewById(R.id.tv_fast_login).performClick();
        Screens.idle(3000);
        Screens.save(start, new File("target/mock/2.png"));
        String code = server.getPlatform().issueCode("13800000003");
        ((EditText) start.findViewById(R.id.et_verify_code)).setText(code);
        Activity home = Screens.settle(start);
        Screens.save(home, new File("target/mock/3.png"));
        System.out.println("[mock] reached " + home);
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(1000);
        Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        System.out.println("[mock] next " + next);
        org.robolectric.android.controller.ActivityController<cn.veldevex.menusetting.driver.activity.CheckPosActivity> pos =
                Robolectric.buildActivity(cn.veldevex.menusetting.driver.activity.CheckPosActivity.class, next).setup();
        Screens.idle(1000);
        Screens.save(pos.get(), new File("target/mock/4a.png"));
        pos.get().findViewById(R.id.tv_pos).performClick();
        pos.pause().stop().destroy();
        home.findViewById(R.id.btn_work).performClick();
        Screens.idle(3000);
        Screens.save(home, new File("target/mock/4.png"));
        home.getWindow().getDecorView().findViewWithTag(UIDelegate.MOCK_TAG).performClick();
        Screens.idle(500);
        Screens.save(home, new File("target/mock/5.png"));
        Mock_MainDialog main = (Mock_MainDialog) ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("");
        main.rb_mock.performClick();
        Screens.idle(500);
        Screens.save(home, new File("target/mock/6.png"));
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        for (int i = 0; i < 9; i++) {
            Screens.idle(1000);
            Screens.save(home, new File("target/mock/6" + i + ".png"));
        }
        Activity trip = Screens.settle(home);
        Screens.save(trip, new File("target/mock/7.png"));
        System.out.println("[mock] reached " + trip);
    }
}
