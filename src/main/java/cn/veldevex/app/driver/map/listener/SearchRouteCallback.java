package cn.veldevex.app.driver.map.listener;

import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车路线搜索结果回调
 */
public interface SearchRouteCallback {

    /**
     * @param routeLine 搜索到的第一条路线
     */
    void onSearchRouteSuccess(DrivingRouteLine routeLine);

    void onSearchRouteFail();
}
