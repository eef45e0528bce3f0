package cn.veldevex.app.driver.commonlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.veldevex.app.driver.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * commonlib 的底部列表对话框和卡号控件（首个提交的代码）在其布局和属性下的规则。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWidgetsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void bottomListDialogReportsTheTappedRowAndCancelCloses() {
        BottomListDialog dialog = new BottomListDialog(activity);
        dialog.setItems(new String[]{"拍照", "从相册选择"});
        // An empty array keeps the rows set before.
        dialog.setItems(new String[0]);
        final int[] tapped = {-1};
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BottomListDialog d, int position) {
                tapped[0] = position;
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();

        ListView listView = dialog.findViewById(R.id.list_view);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("从相册选择", listView.getAdapter().getItem(1));
        listView.performItemClick(null, 1, 1);
        assertEquals(1, tapped[0]);

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cardNumberIsShownInGroupsOfFourButReadBackWithoutSpaces() {
        CardNumberView view = new CardNumberView(activity);
        view.setText("6222020200112233445");
        assertEquals("6222020200112233445", view.getText().toString());
        // getText is overridden, so the spaced text shown is read from the laid-out text.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals("6222 0202 0011 2233 445", view.getLayout().getText().toString());
    }
}
