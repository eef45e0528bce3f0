/*
 * Declares account and position endpoints under the api prefix as a Retrofit interface. Unlike
 * DriverApi, every method sends the access token in Authorization, the app version in an
 * app-version header, and a map body, and each returns a Call<Res>.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ExtraApi {

    /**
     * Prefix for the balance, income and withdrawal paths. setPosCashe below uses its own literal
     * api/map path instead.
     */
    String ACCOUNT = "api/account";

    /**
     * 司机余额
     */
    @POST(ACCOUNT + "/driver/intercity/getBalance")
    Call<Res> getBalance(@Header("Authorization") String accessToken, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * 司机收益列表
     */
    @POST(ACCOUNT + "/driver/intercity/income/list")
    Call<Res> incomeList(@Header("Authorization") String accessToken, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * 司机提现申请
     */
    @POST(ACCOUNT +  "/withDraw/apply")
    Call<Res> withDrawApply(@Header("Authorization") String accessToken, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * 司机提现历史
     */
    @POST(ACCOUNT +  "/withDraw/list")
    Call<Res> withDrawList(@Header("Authorization") String accessToken, @Header("app-version") String version, @Body Map<String, Object> param);

    /**
     * 查找司机上一次提现微信（支付宝）账号
     */
    @POST(ACCOUNT +  "/withDraw/findLastWithdrawAccount")
    Call<Res> findLastWithDrawAccount(@Header("Authorization") String accessToken, @Header("app-version") String version,@Body Map<String, Object> param);

    /**
     * 查询提现详情
     */
    @POST(ACCOUNT +  "/withDraw/withdrawOrderDetail")
    Call<Res> withDrawOrderDeatil(@Header("Authorization") String accessToken, @Header("app-version") String version, @Body Map<String,Object> param);

    /**
     * This is the only method outside ACCOUNT. Its path segment is spelled setPosCashe, so the
     * server route has to match that exact text.
     */
    @POST("api/map/position/setPosCashe")
    Call<Res> setPosCashe(@Header("Authorization") String accessToken, @Header("app-version") String version, @Body Map<String, Object> param);
}
