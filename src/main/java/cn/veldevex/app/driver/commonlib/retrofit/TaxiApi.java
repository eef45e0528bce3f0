package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Taxi order calls. Each one sends the token as the Authorization header along with a map body.
 * confirmAccept, cancelOrder, arrivedBeg and startOrder take Map<String, String>, so their values
 * must be passed as strings; every other call takes Map<String, Object>.
 */
public interface TaxiApi {
    /**
     * No trailing "/", so every path adds its own: "walker" + "/setPos" gives "walker/setPos".
     * With no leading slash, the result stays relative and resolves below the base URL's version
     * directory. queryOrderDetailById and queryPaymentTypeButton use a literal "order/" path and
     * are unaffected by this value. Changing it moves every other endpoint in this interface.
     */
    String SERVER_ROUTE = "walker";

    /**
     * 获取可接单信息
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/useableOrders")
    Call<Res> usableOrders(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 等待接单返回
     * @param token
     * @return
     */
    @POST(SERVER_ROUTE+"/pollingOrder")
    Call<Res> taxiPollingOrderTask(@Header("Authorization") String token, @Body Map<String, Object> postcode);

    /**
     * 上传位置信息
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/setPos")
    Call<Res> setPos(@Header("Authorization") String token, @Body Map<String, Object> args);
    /**
     * 轮询派单最新发送
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/pollingGrabOrder")
    Call<Res> pollingGrabOrder(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 确认接单
     * @param token
     * @param postcode
     * @return
     */
    @POST(SERVER_ROUTE + "/confirmAccept")
    Call<Res> confirmAccept(@Header("Authorization") String token, @Body Map<String, String> postcode);

    /**
     * 查询司机订单列表
     * @param token
     *
     * @return
     */
    @POST(SERVER_ROUTE + "/queryDriverOrderList")
    Call<Res>  queryDriverOrderList(@Header("Authorization") String token, @Body Map<String, Object> args);
    /**
     * 查询历史订单
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/historyOrder")
    Call<Res> queryHistoryOrder(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 根据订单id查订单详情页信息
     * @param token
     * @param args
     * @return
     */
    @POST("order/queryOrderByID")
    Call<Res> queryOrderDetailById(@Header("Authorization") String token, @Body Map<String, Object> args);
    /**
     * 获得乘客当前行程状态
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/currentOrder")
    Call<Res> currentOrder(@Header("Authorization") String token,@Body Map<String, Object> args);
    /**
     * 查询司机车机表当前运营状态
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/queryCarStatus")
    Call<Res> queryCarStatus(@Header("Authorization") String token,@Body Map<String, Object> args);

    /**
     * 查询当前计费费用
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/getCurrentCost")
    Call<Res> getCurrentCost(@Header("Authorization") String token,@Body Map<String, Object> args);

    /**
     * 隐藏订单，便于司机再次抢单
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/hideDrvOrder")
    Call<Res>  hideDrvOrder(@Header("Authorization") String token,@Body Map<String, Object> args);
    /**
     * 手动取消订单
     * @param token
     * @param postcode
     * @return
     */
    @POST(SERVER_ROUTE + "/cancelOrder")
    Call<Res> cancelOrder(@Header("Authorization") String token, @Body Map<String, String> postcode);
    /**
     * 司机点击达到出发地时，调用此接口
     * @param token
     * @param postcode
     * @return
     */
    @POST(SERVER_ROUTE + "/arrivedBeg")
    Call<Res> arrivedBeg(@Header("Authorization") String token,@Body Map<String, String> postcode);
    /**
     * 查询当前计费费用,用于显示详情页顶部费用金额
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/queryTaximeterAmount")
    Call<Res> queryTaximeterAmount(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 确认上车接口
     * @param token
     * @param postcode
     * @return
     */
    @POST(SERVER_ROUTE + "/startOrder")
    Call<Res> startOrder(@Header("Authorization") String token, @Body Map<String, String> postcode);

    /**
     * 确认下车接口
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/arrivedEnd")
    Call<Res> arrivedEnd(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 处理订单
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/handleOrder")
    Call<Res> handleOrder(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 查询支付方式信息，备注
     * @param token
     * @param args
     * @return
     */
    @POST("order/queryPaymentTypeButton")
    Call<Res> queryPaymentTypeButton(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 创建扫码订单
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE+"/createScanOrder")
    Call<Res> createScanOrder(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 查询预约单数量
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/queryAppointedOrderCount")
    Call<Res> getAppointedOrderCount(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 点击时间段去查询改时间段内预约单
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/queryAppointedOrderList")
    Call<Res> getAppointedOrder(@Header("Authorization") String token, @Body Map<String, Object> args);

    /**
     * 对乘客评价
     * @param token
     * @param args
     * @return
     */
    @POST(SERVER_ROUTE + "/customerRating")
    Call<Res> rating(@Header("Authorization") String token, @Body Map<String, Object> args);





}
