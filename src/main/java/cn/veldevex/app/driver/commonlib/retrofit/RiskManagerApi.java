package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * @explain 风控请求接口
 */
public interface RiskManagerApi {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
     * replacing it. The route keeps its trailing "/" so each method name follows directly, e.g.
     * "risk/" + "sign" gives "risk/sign". smsCodeCheck, faceCollection, fetchMouseCode,
     * loginBeforeInit, smsCodeFaceLogin and faceLogin carry no Authorization header, so they can
     * be sent before any token exists. Every other call needs the caller to pass one.
     */
    String SERVER_ROUTE = "risk/";
    /**
     * 注册获取验证码请求
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "smsCodeCheck")
    Call<Res> smsCodeCheck(@Body Map param);

    /**
     * 注册账号初始化数据
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "initData")
    Call<Res> initData(@Header("Authorization") String auth, @Body Map<String, Object> param);

    /**
     * 上传设备信息和本地IP
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "deviceCheck")
    Call<Res> deviceCheck(@Header("Authorization") String auth, @Body Map<String, Object> param);

    /**
     * 上传脸部采集图片
     * @param file
     * @return
     */
    @POST(SERVER_ROUTE + "faceCollection")

    Call<Res> faceCollection(@Body MultipartBody file);

    /**
     * 获取签到时间
     * @param auth
     * @param stopTimeListWrap
     * @return
     */
    @POST(SERVER_ROUTE + "getSignInTime")
    Call<Res> getSignInTime(@Header("Authorization") String auth, @Body Map<String, Object> stopTimeListWrap);

    /**
     * 登录前取一次滑玩数据
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "fetchMouseCode")
    Call<Res> fetchMouseCode(@Body Map<String, Object> param);

    /**
     * 登录前取一次用户信息
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "loginBeforeInit")
    Call<Res> loginBeforeInit(@Body Map<String, Object> param);

    /**
     * 前登录取滑玩，设备数据、顺序号
     *
     * @param file
     * @return
     */
    @Deprecated
    @POST(SERVER_ROUTE + "smsCodeFaceLogin")
    Call<Res> smsCodeFaceLogin(@Body MultipartBody file);

    /**
     * 重新加入，直接传顺序号和面部图片
     *
     * @param file
     * @return
     */
    @POST(SERVER_ROUTE + "login")
    Call<Res> faceLogin(@Body MultipartBody file);

    /**
     * 签到
     *
     * @param auth
     * @param file
     * @return
     */
    @POST(SERVER_ROUTE + "sign")
    Call<Res> signIn(@Header("Authorization") String auth, @Body MultipartBody file);

    /**
     * 月签到查询
     * @param auth
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "querySignByDate")
    Call<Res> querySignByDate(@Header("Authorization") String auth, @Body Map<String, Object> param);

    /**
     * 统计查询
     * @param auth
     * @param param
     * @return
     */
    @POST(SERVER_ROUTE + "queryByMonthAndStastic")
    Call<Res> queryByMonthAndStastic(@Header("Authorization") String auth, @Body Map<String, Object> param);
}
