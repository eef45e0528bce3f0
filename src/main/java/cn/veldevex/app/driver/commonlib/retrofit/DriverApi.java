/*
 * Declares the driver-side HTTP endpoints as a Retrofit service interface. Retrofit turns each
 * method into a Call<Res>; the caller runs it and reads the shared Res wrapper from the body. The
 * first seven methods and versionLatest send no Authorization header, and every other method
 * passes the caller's token string in that header. Every request except versionLatest is a POST
 * whose body is the given map, encoded by whatever converter the Retrofit instance is built with.
 * Paths are relative to that instance's base URL, except the one that begins with a slash.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DriverApi {

    /**
     * These are route prefixes. SERVER_ROUTE spells out ROOT's text rather than building on it, so
     * changing ROOT leaves SERVER_ROUTE and the literal paths below unchanged.
     */
    String ROOT = "peppa";
    String SERVER_ROUTE = "peppa/walker";

    @POST(SERVER_ROUTE + "/login/wxAppLoginDriver")
    Call<Res> wxLogin(@Body Map<String,Object> param);

    /**
     * smsCode and voiceCode take a Map<String,String>, so every value must already be a string
     * before the call is built.
     */
    @POST(SERVER_ROUTE + "/verifycode")
    Call<Res> smsCode(@Body Map<String,String> param);

    @POST(SERVER_ROUTE + "/voice/verifycode")
    Call<Res> voiceCode(@Body Map<String,String> param);

    @POST(SERVER_ROUTE + "/login/dianyan")
    Call<Res> checkLogin(@Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/updatePwd")
    Call<Res> updatePwd(@Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/login/pwdLogin")
    Call<Res> pwdLogin(@Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/login")
    Call<Res> login(@Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/bindPhone")
    Call<Res> bindPhone(@Header("Authorization") String token,@Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/getWalkerInfo")
    Call<Res> getWalkerInfo(@Header("Authorization") String token,@Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/updateUnpaidOrderFee")
    Call<Res> updateUnpaidOrderFee(@Header("Authorization") String token,@Body Map<String,Object> param);

    /**
     * updateWalker, withdraw and several later methods take a raw Map, so the compiler does not
     * check the key or value types of their bodies.
     */
    @POST(SERVER_ROUTE + "/updateWalker")
    Call<Res> updateWalker(@Header("Authorization") String token, @Body Map param);

    /**
     * Unlike the other paths, this one carries no route prefix and so resolves directly under the
     * base URL. It still sends the current token in the Authorization header.
     */
    @POST("token/refresh")
    Call<Res> refreshToken(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/withdraw")
    Call<Res> withdraw(@Header("Authorization") String token, @Body Map param);

    @POST(SERVER_ROUTE + "/withdrawList")
    Call<Res> withdrawList(@Header("Authorization") String token, @Body Map param);

    @POST(SERVER_ROUTE + "/driverIncomeList")
    Call<Res> incomeList(@Header("Authorization") String token, @Body Map param);

    @POST(SERVER_ROUTE + "/alipayUserInfo")
    Call<Res> alipayUserInfo(@Header("Authorization") String token, @Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/getBalance")
    Call<Res> getBalance(@Header("Authorization") String token, @Body Map param);

    @POST(SERVER_ROUTE + "/updateWorkStatus")
    Call<Res> updateDriverWorkStatus(@Header("Authorization") String token, @Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/updateListenMode")
    Call<Res> updateListenMode(@Header("Authorization") String token, @Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/updateOrderBroadcast")
    Call<Res> updateOrderBroadcast(@Header("Authorization") String token, @Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/getUnpaidOrderInfo")
    Call<Res> getUnpaidOrderInfo(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/queryConfig")
    Call<Res> queryConfig(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/findLastWithdrawAccount")
    Call<Res> findLastWithdrawAccount(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/incomeRemind")
    Call<Res> incomeRemind(@Header("Authorization") String token, @Body Map param);

    @POST(SERVER_ROUTE + "/queryNoticeArticle")
    Call<Res> queryNoticeArticle(@Header("Authorization") String token, @Body Map<String,Object> param);

    @POST(SERVER_ROUTE + "/queryIncomeMoney")
    Call<Res> queryIncomeMoney(@Header("Authorization") String token, @Body Map<String,Object> param);

    /**
     * This is the only endpoint built on ROOT alone, so its path sits one level above the
     * SERVER_ROUTE paths.
     */
    @POST(ROOT + "/commendAward")
    Call<Res> recommandAward(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/queryDriverSelectableBusinessList")
    Call<Res> queryDriverSelectableBusinessList(@Header("Authorization") String token, @Body Map<String, Object> param);

    /**
     * The two report paths repeat SERVER_ROUTE's text as a literal, so they will not follow a
     * change to that constant.
     */
    @POST("peppa/walker/covidReport/upload")
    public Call<Res> uploadCOVID_19(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST("peppa/walker/covidReport/query")
    public Call<Res> queryCOVID_19(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/withdrawMode")
    Call<Res> getWithdrawMode(@Header("Authorization") String token, @Body Map<String, Object> param);

    /**
     * This is the only GET here, and it is sent with neither a token nor a body.
     */
    @GET("peppa/app/version/driver/latest")
    public Call<Res> versionLatest();

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL, unlike every other endpoint in this interface.
     */
    @POST("/customer/v1.0/peppa/wx/codea")
    public Call<Res> queryDriverQrCode(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/queryWithdrawOrderDetail")
    Call<Res> queryWithdrawOrderDetail(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/queryOnlineTime")
    Call<Res> queryOnlineTime(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/message/selectMessage")
    Call<Res> queryHomeMessages(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/message/selectDriverMessage")
    Call<Res> selectDriverMessage(@Header("Authorization") String token, @Body Map<String, Object> param);

    @POST(SERVER_ROUTE + "/message/deleteDriverMessage")
    Call<Res> deleteDriverMessage(@Header("Authorization")String token, @Body Map<String, Object> param);

    // 代驾
    @POST(SERVER_ROUTE + "/updateDjWorkStatus")
    Call<Res> updateDaiJiaDriverWorkStatus(@Header("Authorization") String token, @Body Map<String,Object> param);

    /**
     * The Dj methods each mirror an earlier method (updateDriverWorkStatus, queryIncomeMoney,
     * incomeRemind, getBalance) with the same parameters but a different path, so swapping one for
     * its twin changes which server route is hit.
     */
    @POST(SERVER_ROUTE + "/queryDjIncomeMoney")
    Call<Res> queryDaiJiaIncomeMoney(@Header("Authorization") String token, @Body Map<String,Object> param);
    
    @POST(SERVER_ROUTE + "/djIncomeRemind")
    Call<Res> daiJiaIncomeRemind(@Header("Authorization") String token, @Body Map param);

    @POST(SERVER_ROUTE + "/djBalance")
    Call<Res> getDaiJiaBalance(@Header("Authorization") String token, @Body Map param);
}
