package cn.veldevex.app.driver.commonlib.base;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-order queue behind the grab dialog: an order coming while another is shown waits; the
 * driver's close shows the next one; an order once shown is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void closingTheShownOrderOffersTheWaitingOneOnce() throws Exception {
        Activity home = AppHost.loginAs("13800000004", 4);
        AppHost.goOnline(home);
        long first = AppHost.passengerOrder(4);
        AppHost.inDialogs(R.id.accept);
        long second = AppHost.passengerOrder(4);
        Screens.idle(1000);
        assertEquals(first, shownOrder(home));

        AppHost.inDialogs(R.id.tv_close).performClick();
        // the next order follows 2 s after the close
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(second, shownOrder(home));
        AppHost.inDialogs(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(AppHost.inDialogs(R.id.accept));
    }

    /** The order in the grab dialog on the screen. */
    private static long shownOrder(Activity activity) {
        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("NewOrderDialog");
        return ((NewOrder) dialog.getArguments().getSerializable("order")).getIOrderId();
    }
}
