/*
 * Declares the Retrofit HTTP endpoints the driver app calls. Each method maps to one POST path and
 * takes the Authorization header value plus a map that becomes the request body. Paths are built
 * from three prefixes, so calls under SERVER_ROUTE, SERVER_CHARTERED and ROOT reach different
 * server routes. Each method returns an unexecuted Call<Res>, and nothing is sent until the caller
 * runs execute or enqueue.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations. The paths have no leading
 * slash, so they resolve relative to the base URL's path, which Retrofit requires to end with '/'.
 */
public interface WYCApi {

    String ROOT="peppa";
    /**
     * Resolves to "peppa/walker", the prefix shared by most order, statistics and upload endpoints
     * below.
     */
    String SERVER_ROUTE = ROOT + "/walker";
    /**
     * Resolves to "chartered/driver". Unlike SERVER_ROUTE it is not built on ROOT, so chartered
     * calls sit outside the peppa path.
     */
    String SERVER_CHARTERED = "chartered" + "/driver";

    //获取标签列表
    @POST(ROOT + "/tag/getTagList")
    Call<Res> getTagList(@Header("Authorization") String api, @Body Map<String, Object> params);

    // 车型列表
    @POST(SERVER_ROUTE + "/getVehicleList")
    Call<Res> getVehicleList(@Header("Authorization") String api, @Body Map<String, Object> params);

    // 系统通知
    @POST(SERVER_ROUTE + "/queryNoticeArticle")
    Call<Res> queryNoticeArticle(@Header("Authorization") String api, @Body Map<String, Object> params);

    // 系统通知
    @POST(SERVER_ROUTE + "/queryNoticeArticleDetailById")
    Call<Res> queryNoticeArticleDetailById(@Header("Authorization") String api, @Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/queryOrder")
    Call<Res> queryOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * The same endpoint name also exists under SERVER_CHARTERED as charteredQueryOrderByID. The
     * two differ only in prefix, so calling the wrong method reaches a different route.
     */
    @POST(SERVER_ROUTE + "/queryOrderByID")
    Call<Res> queryOrderByID(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/pollingOrder")
    Call<Res> pollingOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/pollingGrabOrder")
    Call<Res> pollingGrabOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * The method name drops the /useable suffix of its path, so the path, not the name, identifies
     * the endpoint on the server.
     */
    @POST(SERVER_ROUTE + "/appointedOrder/useable")
    Call<Res> appointedOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/alterOrder")
    Call<Res> alterOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    //取消订单
    @POST(SERVER_ROUTE + "/cancelOrder")
    Call<Res> cancelOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/changeSeq")
    Call<Res> changeSeq(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/hideOrder")
    Call<Res> hideOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/getCurrentCost")
    Call<Res> getCurrentCost(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/clickOrderBroadcast")
    Call<Res> clickOrderBroadcast(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/clickAccept")
    Call<Res> clickAccept(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/checkOrder")
    Call<Res> checkOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/setPos")
    Call<Res> setPos(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/arrivedBeg")
    Call<Res> arrivedBeg(@Header("Authorization") String api, @Body Map<String, Object> params);


    /***
     * 抢单
     */
    @POST(SERVER_ROUTE + "/order/seizeNow")
    Call<Res> grabOrder(@Header("Authorization") String api, @Body Map<String, Object> params);

    /**
     * Unlike its neighbours, this body is typed Map<String, String>, so every value must already
     * be a string before the call compiles.
     */
    @POST(SERVER_ROUTE + "/arrivedMid")
    Call<Res> arrivedMid(@Header("Authorization") String api,@Body Map<String, String> params);

    @POST(SERVER_ROUTE + "/arrivedEnd")
    Call<Res> arrivedEnd(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * The raw Map body means the compiler checks neither key nor value types, so any map is
     * accepted here and in aliXiaoHao.
     */
    @POST(SERVER_ROUTE + "/confirmAccept")
    Call<Res> confirmAccept(@Header("Authorization") String api, @Body Map params);


    @POST(SERVER_ROUTE + "/acceptOrder")
    Call<Res> acceptOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/handleOrder")
    Call<Res> handleOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/startOrder")
    Call<Res> startOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/queryStatisticsByType")
    Call<Res> queryStatisticsByType(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/queryStatistics")
    Call<Res> queryStatistics(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/getOrderCostDetail")
    Call<Res> getOrderCostDetail(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/confirmBill")
    Call<Res> confirmBill(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * The method name and the path differ: rating posts to setCustomerRating.
     */
    @POST(SERVER_ROUTE + "/setCustomerRating")
    Call<Res> rating(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * The method name and the path differ: queryHistoryOrder posts to queryHisOrder.
     */
    @POST(SERVER_ROUTE + "/queryHisOrder")
    Call<Res> queryHistoryOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/getAppointedOrderCount")
    Call<Res> getAppointedOrderCount(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/getAppointedOrder")
    Call<Res> getAppointedOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * The method name and the path differ: uploadContacts posts to uploadAddressBook.
     */
    @POST(SERVER_ROUTE + "/uploadAddressBook")
    Call<Res> uploadContacts(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * pushLog and uploadLog both post to the same uploadLog path with the same parameter types, so
     * either name sends an identical request.
     */
    @POST(SERVER_ROUTE + "/uploadLog")
    Call<Res> pushLog(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/uploadLog")
    Call<Res> uploadLog(@Header("Authorization") String api,@Body Map<String, Object> params);

    /**
     * 轮询 是否需要突破预约单最大限制
     */
    @POST(SERVER_ROUTE + "/wycNowOrder/useable")
    Call<Res> pollingUseableOrder(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/queryAllStatic")
    Call<Res> queryAllStatic(@Header("Authorization") String api,@Body Map<String, Object> params);

    @POST(SERVER_ROUTE + "/contact/axb")
    Call<Res> aliXiaoHao(@Header("Authorization") String api, @Body Map params);

    /**
     * 安全检查
     */
    @POST(SERVER_ROUTE + "/queryAlterEnable")
    Call<Res> queryAlterEnable(@Header("Authorization") String api,@Body Map<String, Object> params);

    //包车接口begin

    // 包车接口-接单
    @POST(SERVER_CHARTERED + "/acceptOrder")
    Call<Res> charteredAcceptOrder(@Header("Authorization") String api, @Body Map<String, Object> object);

    // 包车接口-查询订单详情
    @POST(SERVER_CHARTERED + "/queryOrderByID")
    Call<Res> charteredQueryOrderByID(@Header("Authorization") String api, @Body Map<String, Object> object);

    // 包车接口-到达
    @POST(SERVER_CHARTERED + "/arrivedBeg")
    Call<Res> charteredArrivedBeg(@Header("Authorization") String api, @Body Map<String, Object> object);

    // 包车接口-开始服务
    @POST(SERVER_CHARTERED + "/startOrder")
    Call<Res> charteredStartOrder(@Header("Authorization") String api, @Body Map<String, Object> object);

    // 包车接口-结束服务
    @POST(SERVER_CHARTERED + "/arrivedEnd")
    Call<Res> charteredArrivedEnd(@Header("Authorization") String api, @Body Map<String, Object> object);

    // 包车接口-确认账单
    @POST(SERVER_CHARTERED + "/confirmBill")
    Call<Res> charteredConfirmBill(@Header("Authorization") String api, @Body Map<String, Object> object);

    // 包车接口-取消订单
    @POST(SERVER_CHARTERED + "/cancelOrder")
    Call<Res> charteredCancelOrder(@Header("Authorization") String api, @Body Map<String, Object> object);

    /**
     * Mirrors handleOrder under the chartered prefix. In this group the body parameter is named
     * object, but it is still the JSON body.
     */
    @POST(SERVER_CHARTERED + "/handleOrder")
    Call<Res> charteredHandleOrder(@Header("Authorization") String api, @Body Map<String, Object> object);

    /**
     * Uses a literal path rather than ROOT, though it yields the same peppa/ prefix, so changing
     * ROOT will not move this endpoint.
     */
    @POST("peppa/app/version/beta/latest")
    Call<Res> betaLatest(@Header("Authorization") String api, @Body Map<String, Object> params);

}
