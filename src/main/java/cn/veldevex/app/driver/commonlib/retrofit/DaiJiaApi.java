/*
 * Declares the Retrofit endpoints created by CommonRetrofit.getDaiJiaApi. Each is a POST with the
 * caller's token in the Authorization header and a map body, returning a Call of the Res envelope.
 * Most paths sit under SERVER_ROUTE and cover order polling and lookup, accepting, starting,
 * arrival, fees and billing, history, log upload, position reports and configuration. Two paths
 * are written as literals, and one of them lies outside the walker tree.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 代驾接口api
 */

public interface DaiJiaApi {
    String ROOT = "peppa";
    /**
     * Relative paths, resolved under the base URL set in getDaiJiaApi rather than replacing its
     * path.
     */
    String SERVER_ROUTE = ROOT + "/walker";

    @POST(SERVER_ROUTE + "/pollingOrder")
    Call<Res> pollingOrderTask(@Header("Authorization") String token,
                               @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/queryOrder")
    Call<Res> queryOrder(@Header("Authorization") String token,
                         @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/queryOrderByID")
    Call<Res> queryOrderByID(@Header("Authorization") String token,
                             @Body Map<String, Object> body);

    /**
     * Takes a raw Map, so any key and value types compile; the converter still has to serialize
     * them.
     */
    @POST(SERVER_ROUTE + "/confirmAccept")
    Call<Res> confirmAccept(@Header("Authorization") String token,
                            @Body Map body);

    @POST(SERVER_ROUTE + "/clickAccept")
    Call<Res> clickAccept(@Header("Authorization") String token,
                          @Body Map<String, Object> body);

    /**
     * Method name and path differ: this posts to startOrder.
     */
    @POST(SERVER_ROUTE + "/startOrder")
    Call<Res> startTravel(@Header("Authorization") String token,
                          @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/queryWaitFee")
    Call<Res> queryWaitFee(@Header("Authorization") String token,
                           @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/arrivedBeg")
    Call<Res> arrivedBeg(@Header("Authorization") String token,
                         @Body Map<String, Object> body);

    /**
     * Literal path, equal to SERVER_ROUTE plus /order/seizeNow, so a change to ROOT does not move
     * it.
     */
    @POST("peppa/walker/order/seizeNow")
    Call<Res> acceptOrder(@Header("Authorization") String token,
                          @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/arrivedEnd")
    Call<Res> arrivedEnd(@Header("Authorization") String token,
                         @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/confirmBill")
    Call<Res> confirmBill(@Header("Authorization") String token,
                          @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/getCurrentCost")
    Call<Res> getCurrentCost(@Header("Authorization") String token,
                             @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/addServiceRecord")
    Call<Res> addServiceRecord(@Header("Authorization") String token,
                               @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/getOrderCostDetail")
    Call<Res> getOrderCostDetail(@Header("Authorization") String token,
                                 @Body Map<String, Object> body);


    @POST(SERVER_ROUTE + "/queryOrderFeeDetail")
    Call<Res> queryOrderFeeDetail(@Header("Authorization") String token,
                                  @Body Map<String, Object> body);

    /**
     * Posts to queryHisOrder despite the method name.
     */
    @POST(SERVER_ROUTE + "/queryHisOrder")
    Call<Res> queryOrderList(@Header("Authorization") String token,
                             @Body Map<String, Object> body);

    /**
     * Goes to this backend's uploadLog; LogApi is a separate interface with its own address in
     * CommonRetrofit.
     */
    @POST(SERVER_ROUTE + "/uploadLog")
    Call<Res> uploadLog(@Header("Authorization") String token,
                        @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/setPos")
    Call<Res> setPos(@Header("Authorization") String token,
                     @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/clickOrderBroadcast")
    Call<Res> clickOrderBroadcast(@Header("Authorization") String token,
                                  @Body Map<String, Object> body);

    @POST(SERVER_ROUTE + "/queryDJConfig")
    Call<Res> queryDJConfig(@Header("Authorization") String token,
                            @Body Map<String, Object> body);

    /**
     * Posts to nowOrder/useable despite the method name.
     */
    @POST(SERVER_ROUTE + "/nowOrder/useable")
    Call<Res> usableOrders(@Header("Authorization") String token,
                           @Body Map<String, Object> body);

    /**
     * Lies outside SERVER_ROUTE, under peppa/app, yet still resolves against this interface's base
     * URL, so it reaches whatever server getDaiJiaApi points at.
     */
    @POST("peppa/app/version/beta/latest")
    Call<Res> betaLatest(@Header("Authorization") String token,
                         @Body Map<String, Object> body);

}
