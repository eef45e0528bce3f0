/*
 * Plans a cycling route from the driver's current position to a fixed order destination and posts
 * it as a SearchBikingRouteResultEvent. On each run it either re-sends the cached route, when the
 * driver has moved less than the configured spacing since the last search, or starts an
 * asynchronous search. That search's listener posts the first returned line and caches it. The
 * interval is 10 s while a position is known and 1 s while the position or destination is missing.
 * onRun and the listener share lastLatLng and lastRouteLine.
 */
package cn.veldevex.app.driver.polling;

import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.RepeatTask;
import cn.veldevex.app.driver.event.SearchBikingRouteResultEvent;
import cn.veldevex.app.driver.map.listener.SimpleSearchRouteCallback;
import cn.veldevex.app.driver.model.BDBikingRouteResult;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Description: 骑车路线搜索
 */
public class SearchBikingRouteTask extends RepeatTask {
    
    public static final int REPEAT_INTERVAL = 10000;     // 重复间隔 10秒一次
    public static final int REPEAT_INTERVAL_FAST = 1000;     // 重复间隔 1秒一次
    public static final String KEY = SearchBikingRouteTask.class.getSimpleName();

    private long orderId;   // 订单ID
    private LatLng endLatLng;  // 终点经纬度
    private PreferenceHelper preferenceHelper;

    /**
     * Written only by the search listener after a usable result; stays null until the first
     * successful search.
     */
    private BikingRouteLine lastRouteLine;  //上次路线走向
    /**
     * Set when a search is started, not when it succeeds, so the spacing check measures from the
     * last search attempt.
     */
    private LatLng lastLatLng;  //上次经纬度
    
    public SearchBikingRouteTask(long delay, long interval, int repeatCount, PreferenceHelper preferenceHelper, long orderId, LatLng endLatLng) {
        super(delay, interval, repeatCount, KEY);
        this.preferenceHelper = preferenceHelper;
        this.orderId = orderId;
        this.endLatLng = endLatLng;
    }

    @Override
    protected void onRun() {

        final LatLng startLatLng = AndyUtils.getDriverCurrentPosition();
        LogHelper.d("tag","SearchBikingRouteTask: start = "+startLatLng+", end = "+endLatLng+", distance = "+ DistanceUtil.getDistance(lastLatLng,startLatLng));
        if(startLatLng != null && endLatLng != null){
            // Set on every run that has both points, so the task leaves 1 s fast mode as soon as a
            // position appears.
            setInterval(REPEAT_INTERVAL);   //正常兜底请求间隔，10s

            // 如果两次地址间隔小于配置下发的间距，直接发送上次线路通知即可
            if(lastRouteLine != null && lastLatLng != null && DistanceUtil.getDistance(lastLatLng,startLatLng) < preferenceHelper.getDriverPathSpacingLimit()){
                final BDBikingRouteResult bikingRouteResult = new BDBikingRouteResult(orderId, startLatLng, endLatLng, lastRouteLine);
                EventUtil.sendEvent(new SearchBikingRouteResultEvent(bikingRouteResult));
                return;
            }
            // Updated before the result arrives, so later runs compare against this point even if
            // this search yields nothing.
            this.lastLatLng = startLatLng;

            // A fresh search instance per run, released exactly once: in the listener after a
            // result, or just below if the request is not accepted.
            final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(new SimpleSearchRouteCallback() {
                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                    super.onGetBikingRouteResult(bikingRouteResult);
                    // Only the first route line is used; an error or an empty result posts nothing
                    // and leaves the cache unchanged.
                    if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                            && bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {   // 规避空指针异常

                        BikingRouteLine routeLine = bikingRouteResult.getRouteLines().get(0);
                        if (routeLine != null){

                            BDBikingRouteResult bdBikingRouteResult = new BDBikingRouteResult(orderId, startLatLng, endLatLng, routeLine);

                            LogHelper.d("tag","SearchBikingRouteTask Distance: "+routeLine.getDistance()+"米, Duration: "+ routeLine.getDuration()+"秒");


                            // 抛出消息事件
                            EventUtil.sendEvent(new SearchBikingRouteResultEvent(bdBikingRouteResult));

                            // 暂存上次路线走向
                            lastRouteLine = routeLine;
                        }

                    }

                    // Released whatever the outcome, since each run creates its own instance.
                    routePlanSearch.destroy();
                }
            });

            PlanNode startNode = PlanNode.withLocation(startLatLng);
            PlanNode endNode = PlanNode.withLocation(endLatLng);

            // 搜索骑车路径
            if (!routePlanSearch.bikingSearch((new BikingRoutePlanOption())
                    .from(startNode)
                    .to(endNode)
                    .ridingType(0))) {    //0：默认；1：电动车
                // A rejected request is released here; lastLatLng has still moved, so the next run
                // measures from this point.
                routePlanSearch.destroy();
            }

        }else{
            // With no position or no destination nothing is searched, and the task retries after 1
            // s.
            setInterval(REPEAT_INTERVAL_FAST);   // 快速执行，1秒
        }

    }

    /**
     * Exposes the order this task plans routes for.
     */
    public long getOrderId() {
        return orderId;
    }
}
