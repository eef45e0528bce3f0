/*
 * Plans a driving route through an ordered list of Baidu LatLng points and reports the first route
 * line through a callback. A lazily created singleton serves all callers. Each searchRoute call
 * creates its own RoutePlanSearch and attaches a one-shot result listener. It destroys that search
 * once the asynchronous result arrives.
 */
package cn.veldevex.app.driver.commonlib.location;

import cn.veldevex.app.driver.map.listener.SearchRouteCallback;
import cn.veldevex.app.driver.map.listener.SimpleSearchRouteCallback;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;


public class SearchRouteHelper {

    private static SearchRouteHelper INSTANCE;

    private SearchRouteHelper() {

    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once INSTANCE exists.
     */
    public static SearchRouteHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (SearchRouteHelper.class) {
                if (INSTANCE == null)
                    INSTANCE = new SearchRouteHelper();
            }
        }
        return INSTANCE;
    }


    public void searchRoute(List<LatLng> positionList, final SearchRouteCallback callback) {
        // With a null list or fewer than two points, nothing is searched and the callback is never
        // invoked.
        if (positionList != null && positionList.size() >= 2) {

            final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();

            SimpleSearchRouteCallback onGetRoutePlanResultListener = new SimpleSearchRouteCallback() {
                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                    // A null result, any error code or an empty route list becomes
                    // onSearchRouteFail. Otherwise only the first route line is passed on. A null
                    // callback is tolerated in both branches.
                    if (drivingRouteResult != null
                            && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                            && drivingRouteResult.getRouteLines() != null
                            && drivingRouteResult.getRouteLines().size() > 0) {
                        // 取第一条线路
                        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                        if (callback != null)
                            callback.onSearchRouteSuccess(drivingRouteLine);
                    } else {
                        if (callback != null)
                            callback.onSearchRouteFail();
                    }
                    // Destroyed in both branches after the callback returns, so each search object
                    // lives for exactly one query.
                    routePlanSearch.destroy();
                }
            };
            routePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);
            // The first point is the origin and the last is the destination; the loop adds the
            // points between them as pass-by nodes in order. For four points p0..p3, from is p0,
            // to is p3 and passBy is [p1, p2]; with two points passBy stays empty.
            PlanNode stNode = PlanNode.withLocation(positionList.get(0));
            PlanNode enNode = PlanNode.withLocation(positionList.get(positionList.size() - 1));
            List<PlanNode> planNodeList = new ArrayList<>();
            if (positionList.size() > 2) {
                for (int i = 0; i < positionList.size(); i++) {
                    if (i != 0 && i != (positionList.size() - 1)) {
                        planNodeList.add(PlanNode.withLocation(positionList.get(i)));
                    }
                }
            }
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode).passBy(planNodeList)
                    .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
            // 机动车驾乘检索
            routePlanSearch.drivingSearch(drivingRoutePlanOption);

        }
    }
}
