/*
 * Declares the intercity driver endpoints as a Retrofit interface, all of them POSTs under the
 * driver prefix, relative to the base URL. Every method takes the same three arguments in the same
 * order: the token for Authorization, the version for app-version, and a map body. Each returns a
 * Call<Res> for the caller to run. The methods cover going on and off work, schedules, departure
 * and arrival, code checks, queueing, status, statistics and config. Nothing in this interface
 * enforces an order between calls; each method only builds its own request.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IntercityApi {

    /**
     * Single path segment prepended to every endpoint. Because it has no leading slash, the paths
     * stay relative to the Retrofit base URL, so the base URL decides which server these requests
     * reach.
     */
    String INTERCITY_SERVER_ROUTE = "driver";

    /**
     * cancelOrder posts to order/cancel, while cancel below posts to schedule/cancel. These are
     * different paths with identical signatures, so the compiler will not catch a swap between
     * them.
     */
    @POST(INTERCITY_SERVER_ROUTE + "/cancel/config")
    Call<Res> cancelConfig(@Header("Authorization") String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/order/cancel")
    Call<Res> cancelOrder(@Header("Authorization") String token, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * startWork/endWork and queueIn/queueCancel are pairs of separate paths. Nothing here ties one
     * call of a pair to the other, so any pairing has to be kept by the callers.
     */
    @POST(INTERCITY_SERVER_ROUTE + "/startWork")
    Call<Res> startWork(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/endWork")
    Call<Res> endWork(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/schedule/cancel")
    Call<Res> cancel(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/depart")
    Call<Res> depart(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/arrivedStation")
    Call<Res> arrivedStation(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/checkReceiveCode")
    Call<Res> checkReceiveCode(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/checkRidingCode")
    Call<Res> checkRidingCode(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * This balance query goes to driver/queryDriverBalance, a different route from
     * ExtraApi.getBalance and DriverApi.getBalance.
     */
    @POST(INTERCITY_SERVER_ROUTE + "/queryDriverBalance")
    Call<Res> queryDriverBalance(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queueIn")
    Call<Res> queueIn(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queueCancel")
    Call<Res> queueCancel(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queryDriverStatus")
    Call<Res> queryDriverStatus(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queryPendingScheduleList")
    Call<Res> queryPendingScheduleList(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queryScheduleList")
    Call<Res> queryScheduleList(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queryScheduleOrderList")
    Call<Res> queryScheduleOrderList(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queryTodayStatisticsData")
    Call<Res> queryTodayStatisticsData(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * Shares its method name with DriverApi.queryConfig but posts to driver/queryConfig with an
     * extra app-version header, so the two are not interchangeable.
     */
    @POST(INTERCITY_SERVER_ROUTE + "/queryConfig")
    Call<Res> queryConfig(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    @POST(INTERCITY_SERVER_ROUTE + "/queryQueueNo")
    Call<Res> queryQueueNo(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * scheduleArrived posts to its own path, separate from arrivedStation above, with the same
     * parameter shape.
     */
    @POST(INTERCITY_SERVER_ROUTE + "/scheduleArrived")
    Call<Res> scheduleArrived(@Header("Authorization")String token, @Header("app-version") String version, @Body Map<String, Object> param);
}
