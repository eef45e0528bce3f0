package cn.veldevex.app.driver.service;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.veldevex.app.driver.activity.order.TaxiRealTimeOrderTripActivity;
import cn.veldevex.app.driver.commonlib.base.SensorOrientationObservable;
import cn.veldevex.app.driver.commonlib.location.LocationService;
import cn.veldevex.app.driver.host.AppHost;
import cn.veldevex.menusetting.driver.activity.CheckPosActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that switch location on for a taxi driver not at work, and off again when left; the
 * location's notification shows whether it is on. (A class of its own: the backend keeps a driver
 * that another test sent to work at work.)
 */
@RunWith(RobolectricTestRunner.class)
public class OffDutyLocationTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The driver leaves the position check screen and comes back: its location and compass are on again. */
    @Test
    public void positionCheckListensAgainAfterComingBack() throws Exception {
        AppHost.loginAs("13800000004", 4);
        AppHost.runServices();
        ActivityController<CheckPosActivity> check = Robolectric.buildActivity(CheckPosActivity.class).setup();
        check.pause().stop().start().resume();
        assertNotNull(shadowOf(notifications()).getNotification(LocationService.NOTIFICATION_ID_LOC));
        List<?> observers = ReflectionHelpers.getField(SensorOrientationObservable.getInstance(), "mOrientationObserverList");
        assertTrue(observers.contains(check.get()));
    }

    /** The driver leaves a taxi trip screen: the location it switched on goes off again. */
    @Test
    public void taxiTripSwitchesLocationOffWhenLeft() throws Exception {
        AppHost.loginAs("13800000004", 4);
        AppHost.runServices();
        ActivityController<TaxiRealTimeOrderTripActivity> trip = Robolectric.buildActivity(TaxiRealTimeOrderTripActivity.class).setup();
        assertNotNull(shadowOf(notifications()).getNotification(LocationService.NOTIFICATION_ID_LOC));
        trip.pause().stop().destroy();
        assertNull(shadowOf(notifications()).getNotification(LocationService.NOTIFICATION_ID_LOC));
    }
}
