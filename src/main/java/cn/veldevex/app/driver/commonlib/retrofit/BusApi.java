/*
 * Declares Retrofit endpoints for one backend. Each is a POST that sends a caller-built map as the
 * body and the caller's token in the Authorization header, and returns a Call yielding the shared
 * Res envelope. Paths are relative strings built from two route prefixes. They resolve under the
 * base URL of the Retrofit instance, which CommonRetrofit.getBusApi sets to the bus server
 * address.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 班车接口api
 */

public interface BusApi {
    /**
     * No leading slash, so Retrofit appends these paths to the base URL's own path instead of
     * replacing it.
     */
    String ROOT = "peppa";
    String BUS_SERVER_ROUTE = ROOT + "/walker/bus";
    /**
     * Only the last three methods use this prefix; every earlier one uses BUS_SERVER_ROUTE.
     */
    String BUSPOOL_SERVER_ROUTE = ROOT + "/walker/buspool";

    //班车司机
    @POST(BUS_SERVER_ROUTE + "/run/depart")
    Call<Res> driverArrive(@Header("Authorization") String token,
                           @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/run/finish")
    Call<Res> driverFinish(@Header("Authorization") String token,
                           @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/run/start")
    Call<Res> driverStart(@Header("Authorization") String token,
                          @Body Map<String, Object> body);

    /**
     * The map is serialized by whichever converter the Retrofit instance was built with, so the
     * wire format depends on the encrypt setting in CommonRetrofit.
     */
    @POST(BUS_SERVER_ROUTE + "/setBusPos")
    Call<Res> setBusPos(@Header("Authorization") String token,
                          @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/tasks")
    Call<Res> tasksList(@Header("Authorization") String token,
                        @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/todoTasks")
    Call<Res> todoTasks(@Header("Authorization") String token,
                        @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/historyTasks")
    Call<Res> historyTasks(@Header("Authorization") String token,
                           @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/taskDetail")
    Call<Res> taskDetail(@Header("Authorization") String token,
                         @Body Map<String, Object> body);

    /**
     * Method name and path differ here: the request goes to buyTicketByQrCode.
     */
    @POST(BUS_SERVER_ROUTE + "/buyTicketByQrCode")
    Call<Res> qrcodeBuyTicket(@Header("Authorization") String token,
                         @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/getQRCodeRecords")
    Call<Res> getQRCodeRecords(@Header("Authorization") String token,
                              @Body Map<String, Object> body);

    @POST(BUS_SERVER_ROUTE + "/run/invisible") //隐藏订单
    Call<Res> hideBusOrder(@Header("Authorization") String token,
                              @Body Map<String, Object> body);


    @POST(BUSPOOL_SERVER_ROUTE + "/notify") //拼车的消息推送
    Call<Res> pincheMsgNotify(@Header("Authorization") String token,
                              @Body Map<String, Object> body);

    @POST(BUSPOOL_SERVER_ROUTE + "/verifyByQrCode") //扫码验票
    Call<Res> verifyByQrCode(@Header("Authorization") String token,
                             @Body Map<String, Object> body);

    @POST(BUSPOOL_SERVER_ROUTE + "/verifyRecords")  //查看验票记录
    Call<Res> verifyRecords(@Header("Authorization") String token,
          @Body Map<String, Object> body);
}
