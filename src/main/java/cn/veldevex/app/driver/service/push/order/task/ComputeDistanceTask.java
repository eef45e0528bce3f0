/*
 * Works out the driving distance from the driver's position to an order's start point, stores it
 * on the order, and then re-posts a held event. run reads the driver position from preferences
 * and, when none is stored, falls back to an asynchronous location request. searchRoute asks the
 * route helper for a path between the two points. setDistance writes the result to every copy of
 * the order it finds and then sends the event. After the null-order check, every failure path
 * still ends in setDistance(0), so the event is posted with a zero distance.
 */
package cn.veldevex.app.driver.service.push.order.task;

import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.location.LocationHelper;
import cn.veldevex.app.driver.commonlib.location.SearchRouteHelper;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.map.listener.SearchRouteCallback;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class ComputeDistanceTask implements Runnable {
    private PreferenceHelper mPreferenceHelper;
    private DBHelper mDBHelper;

    private NewOrder mOrder;
    private Object mOriginalEvent; // 原始的事件，在计算完距离后，再发出

    private LatLng mStartLatLng;
    private LatLng mEndLatLng;

    public ComputeDistanceTask(PreferenceHelper preferenceHelper, DBHelper dbHelper, NewOrder
            order, Object originalEvent) {
        this.mPreferenceHelper = preferenceHelper;
        this.mDBHelper = dbHelper;
        this.mOrder = order;
        this.mOriginalEvent = originalEvent;
    }

    @Override
    public void run() {
        LogHelper.d("tag", "ComputeDistanceTask start run");
        // With no order, nothing is computed and the original event is never posted.
        if (null == mOrder) {
            return;
        }

        mStartLatLng = AndyUtils.getDriverLatLng(mPreferenceHelper);
        mEndLatLng = new LatLng(mOrder.getStartLatitude(), mOrder.getStartLongtitude());

        // The location request is asynchronous, so run returns at once and the distance is set
        // later from onSuccess or onFail.
        if (null == mStartLatLng) {
            LogHelper.d("tag", "ComputeDistanceTask mStartLatLng is null, requestLocation...");
            LocationHelper.getInstance().requestLocation(new LocationHelper.RequestLocationCallback() {
                @Override
                public void onSuccess(LatLng location) {
                    LogHelper.d("tag", "ComputeDistanceTask mStartLatLng is null, requestLocation " +
                            "success ==> " + location.toString());
                    mStartLatLng = location;
                    searchRoute();
                }

                @Override
                public void onFail() {
                    LogHelper.d("tag", "ComputeDistanceTask mStartLatLng is null, requestLocation fail");
                    setDistance(0);
                }
            });

            return;
        }

        searchRoute();
    }

    private void searchRoute() {
        LogHelper.d("tag", "ComputeDistanceTask searchRoute...");
        // mEndLatLng is always built in run from the order's start coordinates, so this guard in
        // practice catches a missing start point.
        if (null == mStartLatLng || null == mEndLatLng) {
            setDistance(0);
        } else {
            List<LatLng> lats = new ArrayList<>();
            lats.add(mStartLatLng);
            lats.add(mEndLatLng);
            SearchRouteHelper.getInstance().searchRoute(lats, new SearchRouteCallback() {
                @Override
                public void onSearchRouteSuccess(DrivingRouteLine routeLine) {
                    // Dividing by 1000.0 rather than 1000 keeps the fraction: 2500 m gives 2.5
                    // rather than 2.
                    LogHelper.d("tag", "ComputeDistanceTask searchRoute success ==> " +
                            routeLine.getDistance());
                    // 米转换为公里
                    setDistance(routeLine.getDistance() / 1000.0);
                }

                @Override
                public void onSearchRouteFail() {
                    LogHelper.d("tag", "ComputeDistanceTask searchRoute fail");
                    setDistance(0);
                }
            });

        }
    }

    private void setDistance(double distance) {
        LogHelper.d("tag", "ComputeDistanceTask setDistance ==> " + distance);
        // The same distance is written to this task's order, to the stored row found by
        // getIOrderId if one exists, and to the first broadcast-list entry with the same id.
        mOrder.setToStartDistance(distance);
        NewOrder newOrder = mDBHelper.getNewOrderById(mOrder.getIOrderId());
        if (null != newOrder) {
            newOrder.setToStartDistance(distance);
            mDBHelper.updateNewOrder(newOrder);
        }

        List<NewOrder> usableOrders = BroadOrdersData.getInstance().getOrders();
        if (null != usableOrders && usableOrders.size() > 0) {
            for (NewOrder order : usableOrders) {
                if (order.getIOrderId() == mOrder.getIOrderId()) {
                    order.setToStartDistance(distance);
                    break;
                }
            }
        }

        // Posted only after all the updates, so a listener that handles the original event reads
        // the new distance, or 0 after a failed lookup.
        EventUtil.sendEvent(mOriginalEvent);
    }
}
