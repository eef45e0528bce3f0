package cn.veldevex.app.driver.commonlib.utils;

import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;

/**
 * 拼接 H5 页面地址
 */
public class UrlUtils {

    /**
     * 推荐司机的分享地址
     */
    public static String getRecommandDriversUrl(long activityId, long driverId, int type) {
        return ServerApiUrl.getRecommandDrivers() + buildParams(activityId, driverId, type);
    }

    /**
     * 推荐乘客的分享地址
     */
    public static String getRecommandPassengerUrl(long activityId, long driverId, int type) {
        return ServerApiUrl.getRecomandPassengers() + buildParams(activityId, driverId, type);
    }

    private static String buildParams(long activityId, long driverId, int type) {
        return "?activityId=" + activityId + "&driverId=" + driverId + "&type=" + type;
    }
}
