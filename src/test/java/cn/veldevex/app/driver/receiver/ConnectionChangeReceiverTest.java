package cn.veldevex.app.driver.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.AppStartActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.app.driver.host.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J-A30: losing the network shows the network dialog; a start without network waits, and the
 * network coming back closes the dialog and goes on with the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionChangeReceiverTest {

    @Test
    public void networkLossShowsDialogAndItsReturnContinuesTheStart() throws Exception {
        Activity home = AppHost.loginAs("13800000003", 3);
        assertEquals(HomeActivity.class, home.getClass());
        NetworkInfo network = connectivity().getActiveNetworkInfo();

        networkChanged(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(AppHost.viewWithText(dialog.getWindow().getDecorView(), home.getString(R.string.label_no_network)));

        // the driver opens the app again while still offline: the start waits
        AppStartActivity start = AppHost.start();
        Screens.idle(1000);
        assertNull(shadowOf(start).peekNextStartedActivity());

        networkChanged(network);
        assertFalse(dialog.isShowing());
        assertEquals(HomeActivity.class, AppHost.settle(start).getClass());
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void networkChanged(NetworkInfo active) {
        shadowOf(connectivity()).setActiveNetworkInfo(active);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle(500);
    }
}
