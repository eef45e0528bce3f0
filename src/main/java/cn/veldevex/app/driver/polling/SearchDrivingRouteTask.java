/*
 * Plans a driving route, distance first, from the driver's current position to a fixed order
 * destination and posts it as a SearchDrivingRouteResultEvent. Each run reuses the last cached
 * route line when the driver is within the configured spacing of the last search point. Otherwise
 * it starts an asynchronous search whose listener posts the first line and caches it. The interval
 * switches between 10 s with a known position and 1 s while the position or destination is
 * missing. The cache fields are shared by onRun and the listener.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.SearchDrivingRouteResultEvent;
import cn.veldevex.app.driver.map.listener.SimpleSearchRouteCallback;
import cn.veldevex.app.driver.model.BDDrivingRouteResult;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Description: 开车路线搜索
 */
public class SearchDrivingRouteTask extends RepeatTask {
    
    public static final int REPEAT_INTERVAL = 10000;     // 重复间隔 10秒一次
    public static final int REPEAT_INTERVAL_FAST = 1000;     // 重复间隔 1秒一次
    public static final String KEY = SearchDrivingRouteTask.class.getSimpleName();

    private long orderId;   // 订单ID
    private LatLng endLatLng;  // 终点经纬度
    private PreferenceHelper preferenceHelper;

    /**
     * Assigned only by the listener on a usable result, so it is null until the first successful
     * search.
     */
    private DrivingRouteLine lastRouteLine;  //上次路线走向
    /**
     * Recorded when a search starts, whether or not it later returns a route.
     */
    private LatLng lastLatLng;  //上次经纬度
    
    public SearchDrivingRouteTask(long delay, long interval, int repeatCount, PreferenceHelper preferenceHelper, long orderId, LatLng endLatLng) {
        super(delay, interval, repeatCount, KEY);
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
        this.endLatLng = endLatLng;
    }

    @Override
    protected void onRun() {

        final LatLng startLatLng = AndyUtils.getDriverCurrentPosition();
        LogHelper.d("tag","SearchDrivingRouteTask: start = "+startLatLng+", end = "+endLatLng+", distance = "+ DistanceUtil.getDistance(lastLatLng,startLatLng));
        if(startLatLng != null && endLatLng != null){
            // Reset each time both points are known, which ends any earlier 1 s fast mode.
            setInterval(REPEAT_INTERVAL);   //正常兜底请求间隔，10s

            // 如果两次地址间隔小于配置下发的间距，直接发送上次线路通知即可
            if(lastRouteLine != null && lastLatLng != null && DistanceUtil.getDistance(lastLatLng,startLatLng) < preferenceHelper.getDriverPathSpacingLimit()){
                final BDDrivingRouteResult drivingRouteResult = new BDDrivingRouteResult(orderId, startLatLng, endLatLng, lastRouteLine);
                EventUtil.sendEvent(new SearchDrivingRouteResultEvent(drivingRouteResult));
                return;
            }
            // Moved forward before the result is known; a failed search still resets the spacing
            // reference.
            this.lastLatLng = startLatLng;

            // Each run owns its own search instance, destroyed once: after the listener handles
            // the result, or right away when the request is not started.
            final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(new SimpleSearchRouteCallback() {
                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult researchRouteResult) {
                    super.onGetDrivingRouteResult(researchRouteResult);
                    // Error, null or empty results post no event and keep the previous cache.
                    if (researchRouteResult != null && researchRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                            && researchRouteResult.getRouteLines() != null && researchRouteResult.getRouteLines().size() > 0) {   // 规避空指针异常

                        // Only the first returned line is shown and cached.
                        DrivingRouteLine routeLine = researchRouteResult.getRouteLines().get(0);
                        if (routeLine != null){

                            BDDrivingRouteResult bdDrivingRouteResult = new BDDrivingRouteResult(orderId, startLatLng, endLatLng, routeLine);

                            LogHelper.d("tag","SearchDrivingRouteTask Distance: "+routeLine.getDistance()+"米, Duration: "+ routeLine.getDuration()+"秒");

                            // 抛出消息事件
                            EventUtil.sendEvent(new SearchDrivingRouteResultEvent(bdDrivingRouteResult));

                            // 暂存上次路线走向
                            lastRouteLine = routeLine;
                        }

                    }

                    // Released for every result, usable or not.
                    routePlanSearch.destroy();
                }
            });

            PlanNode startNode = PlanNode.withLocation(startLatLng);
            PlanNode endNode = PlanNode.withLocation(endLatLng);
            // 搜索开车路径，距离优先
            boolean started = routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(startNode)
                    .to(endNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            // A request that did not start is released here; the listener has nothing to clean up
            // for it.
            if (!started) {
                routePlanSearch.destroy();
            }

        }else{
            // Without both points the task does no search and checks again in 1 s.
            setInterval(REPEAT_INTERVAL_FAST);   // 快速执行，1秒
        }

    }

    /**
     * Identifies the order this task serves.
     */
    public long getOrderId() {
        return orderId;
    }
}
