package cn.veldevex.app.driver.service.push.order.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.greendao.NewOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 新订单到来时，司机到上车点的路线距离（公里）记到订单上。
 */
@RunWith(RobolectricTestRunner.class)
public class ComputeDistanceTaskTest {

    @Test
    public void routeDistanceFromTheDriverToThePickupIsStoredInKilometres() {
        BaseApplication app = BaseApplication.getInstance();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        NewOrder order = order();
        new ComputeDistanceTask(app.getPreferenceHelper(), app.getDbHelper(), order, new Object()).run();
        shadowOf(Looper.getMainLooper()).idle();

        // 向北 0.01 度约 1113 米
        assertEquals(1.113, order.getToStartDistance(), 0);
    }

    @Test
    public void withoutAnyDriverPositionTheDistanceIsZero() {
        BaseApplication app = BaseApplication.getInstance();

        NewOrder order = order();
        new ComputeDistanceTask(app.getPreferenceHelper(), app.getDbHelper(), order, new Object()).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, order.getToStartDistance(), 0);
    }

    private static NewOrder order() {
        NewOrder order = new NewOrder();
        order.setOrderId(601L);
        order.setStartLatitude(39.91);
        order.setStartLongtitude(116.40);
        return order;
    }
}
