package cn.veldevex.app.driver.commonlib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.veldevex.app.driver.map.listener.SearchRouteCallback;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRouteHelperTest {

    private final List<DrivingRouteLine> lines = new ArrayList<>();
    private int fails;

    private final SearchRouteCallback callback = new SearchRouteCallback() {
        @Override
        public void onSearchRouteSuccess(DrivingRouteLine routeLine) {
            lines.add(routeLine);
        }

        @Override
        public void onSearchRouteFail() {
            fails++;
        }
    };

    @Test
    public void routeBetweenTwoPointsGivesTheDistanceInMetres() {
        // 0.01 度纬度约 1113 米，计价按公里取 1.113
        SearchRouteHelper.getInstance().searchRoute(
                Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.91, 116.40)), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, lines.size());
        assertEquals(1113, lines.get(0).getDistance());
        assertEquals(1.113, lines.get(0).getDistance() / 1000.0, 0);
    }

    @Test
    public void pointsBetweenStartAndEndArePassedOnTheWay() {
        SearchRouteHelper.getInstance().searchRoute(Arrays.asList(new LatLng(39.90, 116.40),
                new LatLng(39.91, 116.40), new LatLng(39.90, 116.40)), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2226, lines.get(0).getDistance());
        assertEquals(2, lines.get(0).getAllStep().size());
    }

    @Test
    public void fewerThanTwoPointsSearchNothing() {
        SearchRouteHelper.getInstance().searchRoute(Arrays.asList(new LatLng(39.90, 116.40)), callback);
        SearchRouteHelper.getInstance().searchRoute(null, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(lines.size() > 0 || fails > 0);
    }
}
