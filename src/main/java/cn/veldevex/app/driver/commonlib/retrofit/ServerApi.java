/*
 * Turns the driver app's server operations into asynchronous HTTP calls. Most request methods copy
 * their arguments into a new map under fixed key names and pass it, with the caller's auth token,
 * to one method of one of twelve injected Retrofit interfaces. Each then enqueues the resulting
 * Call with the caller's Callback and returns that same Call so it can be cancelled. Login,
 * verification-code and log methods send no token or an empty one. Every intercity and
 * extra-interface call also reads the current API version from AppConfig. The interface references
 * set in the constructor are the only state, and the class enforces no call order.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import android.os.Build;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.model.PollingGrabModel;
import cn.veldevex.app.driver.commonlib.model.Position;
import cn.veldevex.app.driver.commonlib.utils.RootUtil;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;

public class ServerApi {

    /**
     * Retrofit interface proxies used by the request methods. They are package-private and not
     * final, so same-package code could replace them, but in this class only the constructor
     * assigns them and no method checks them for null. riskApi serves only heatMapPoints.
     */
    RiskApi riskApi;
    TaxiApi taxiApi;
    RiskManagerApi riskManagerApi;
    WYCApi wycApi;
    DriverApi driverApi;
    BusApi busApi;
    /**
     * Used only by batchSetPos, which sends a list of fixes in one request instead of the
     * single-fix setPos variants.
     */
    PositionApi positionApi;
    DaiJiaApi daiJiaApi;
    /**
     * Used only by addDriverLog, whose request carries no auth token.
     */
    LogApi logApi;
    QiniuApi qiniuApi;
    ExtraApi extraApi;
    IntercityApi intercityApi;

    /**
     * Takes the twelve interfaces in an order that differs from the field declarations, with
     * driverApi first and extraApi last. Each parameter has its own interface type, so swapping
     * two fails to compile, but a null is accepted silently and only shows up as a
     * NullPointerException when a method using that interface runs.
     */
    public ServerApi(DriverApi driverApi, PositionApi positionApi, BusApi busApi, WYCApi wycApi, TaxiApi taxiApi, RiskManagerApi riskManagerApi, LogApi logApi, QiniuApi qiniuApi, RiskApi riskApi, DaiJiaApi daiJiaApi, IntercityApi intercityApi, ExtraApi extraApi) {
        this.driverApi = driverApi;
        this.positionApi = positionApi;
        this.busApi = busApi;
        this.wycApi = wycApi;
        this.taxiApi = taxiApi;
        this.riskManagerApi = riskManagerApi;
        this.riskApi = riskApi;
        this.qiniuApi = qiniuApi;
        this.logApi = logApi;
        this.daiJiaApi = daiJiaApi;
        this.intercityApi = intercityApi;
        this.extraApi = extraApi;
    }

    public Call smsCode(String phone, Callback<Res> cb) {
        // The phone number is the whole body and no token is sent; every value is text, so the map
        // is String to String.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);

        Call<Res> call = driverApi.smsCode(params);
        // enqueue starts the request in the background and reports the Res or the failure to cb.
        // Retrofit rejects a second enqueue or execute of the same Call with an
        // IllegalStateException, so a caller that wants to retry must clone the returned Call.
        call.enqueue(cb);
        // Returning the already-enqueued Call lets the caller cancel it later, for example when a
        // screen closes; Retrofit then reports the cancellation to the Callback's onFailure.
        return call;
    }

    /**
     * Sends the phone, the received verification code and the new password in one body with no
     * token. driverType is boxed to an Integer, which is why this map holds Object values while
     * smsCode's holds only Strings.
     */
    public Call updatePwd(String phone, String verify_code, String password, int driverType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("verify_code", verify_code);
        params.put("password", password);
        params.put("driverType", driverType);

        Call<Res> call = driverApi.updatePwd(params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Adds systemVersion itself from Build.VERSION.RELEASE, read on the device at call time, so
     * callers never pass it. login, pwdLogin and bindPhone add it the same way, while checkLogin
     * does not.
     */
    public Call wxLogin(String code, String client_type, String client_version, String deviceKey, int driverType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        params.put("client_type", client_type);
        params.put("client_version", client_version);
        params.put("deviceKey", deviceKey);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("driverType", driverType);

        Call<Res> call = driverApi.wxLogin(params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Builds the same single-key body as smsCode but sends it to a different driverApi method.
     */
    public Call voiceCode(String phone, Callback<Res> cb) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);

        Call<Res> call = driverApi.voiceCode(params);
        call.enqueue(cb);
        return call;
    }

    /**
     * The token travels only as the interface's first argument; the body map is sent empty.
     */
    public Call refreshToken(String authToken, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        Call<Res> call = driverApi.refreshToken(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Carries the stored token inside the body under the key token, instead of as the separate
     * argument the authenticated methods use. It sends no systemVersion.
     */
    public Call checkLogin(String phone, String data, String client_type, String token, String deviceKey, String client_version, int driverType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("data", data);
        params.put("client_type", client_type);
        params.put("token", token);
        params.put("deviceKey", deviceKey);
        params.put("client_version", client_version);
        params.put("driverType", driverType);

        Call<Res> call = driverApi.checkLogin(params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Same key set as wxLogin except that phone and verify_code replace the code value. The key
     * driverType keeps the camel case the other login methods use.
     */
    public Call login(String phone, String verify_code, String client_type, String client_version, String deviceKey, int driverType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("verify_code", verify_code);
        params.put("client_type", client_type);
        params.put("client_version", client_version);
        params.put("deviceKey", deviceKey);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("driverType", driverType);

        Call<Res> call = driverApi.login(params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Identical to login except that password replaces verify_code, so a change to the shared keys
     * has to be made in both.
     */
    public Call pwdLogin(String phone, String password, String client_type, String client_version, String deviceKey, int driverType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("client_type", client_type);
        params.put("client_version", client_version);
        params.put("deviceKey", deviceKey);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("driverType", driverType);

        Call<Res> call = driverApi.pwdLogin(params);
        call.enqueue(cb);
        return call;
    }


    /**
     * Unlike login, the token is passed as the interface's first argument and not put in the map,
     * while the other seven values go into the body.
     */
    public Call bindPhone(String token, String phone, String verify_code, String client_type, String client_version, String deviceKey, int driverType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("verify_code", verify_code);
        params.put("client_type", client_type);
        params.put("client_version", client_version);
        params.put("deviceKey", deviceKey);
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("driverType", driverType);

        Call<Res> call = driverApi.bindPhone(token, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Reports one location fix to the ride-hailing interface. latitude and longitude arrive as
     * strings while speed and altitude are doubles, so they serialize differently. The key
     * longtitude is kept exactly as spelled, and renaming it changes the request. taxiSetPos and
     * daiJiaSetPos build the same eleven keys.
     */
    public Call setPos(String authToken, long drvId, String walkerPhone, String orderId, String latitude, String longtitude,
                       double speed, int direction, String time, int locType, double altitude, String deviceKey,
                       Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("drvId", drvId);
        params.put("walkerPhone", walkerPhone);
        params.put("orderId", orderId);
        params.put("latitude", latitude);
        params.put("longtitude", longtitude);
        params.put("speed", speed);
        params.put("direction", direction);
        params.put("time", time);
        params.put("locType", locType);
        params.put("altitude", altitude);
        params.put("deviceKey", deviceKey);
        Call<Res> call = wycApi.setPos(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //码上订单查询
    public Call queryOrder(String authToken, String phone, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        // Only the phone number selects whose current orders are returned; the token is the
        // separate first argument.
        Call<Res> call = wycApi.queryOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }
    //码上历史订单查询
    public Call queryHistoryOrder(String authToken, String phone, int orderStatus, int pageIndex, int pageSize, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        // orderStatus is sent under the key status. pageIndex and pageSize pass through unchecked,
        // so zero or negative values reach the server as given.
        params.put("status", orderStatus);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = wycApi.queryHistoryOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //司机取消码上订单
    public Call cancelOrder(String authToken, long orderId, int orderAppointType, String phone, String reason, String remark, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // The id is converted to its decimal string, so 1024L is sent as "1024", whereas
        // queryOrderById sends the same id as a number. Keep each method's form when editing it.
        params.put("orderId", String.valueOf(orderId));
        params.put("orderAppointType", orderAppointType);
        params.put("phone", phone);
        params.put("reason", reason);
        params.put("remark", remark);
        Call<Res> call = wycApi.cancelOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //到达乘客起点
    public Call arrivedBeg(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Same three keys as startOrder and arrivedEnd, again with the order id as a string.
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.arrivedBeg(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //开始行程
    public Call startOrder(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Body identical to arrivedBeg's; only the wycApi method differs.
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.startOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //环保码上
    public Call arrivedMid(String authToken, long subId, Callback<Res> cb) {
        // Uses subId instead of orderId, and because subId is converted with String.valueOf, every
        // value is text and the map is String to String.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("subId", String.valueOf(subId));
        Call<Res> call = wycApi.arrivedMid(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //  到达乘客终点
    public Call arrivedEnd(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Same string-id body as arrivedBeg, sent to the arrival-at-destination method.
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.arrivedEnd(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //乘客评分
    public Call rating(String authToken, long orderId, int orderAppointType, float rating, String remark, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", String.valueOf(orderId));
        // The rating is converted to text, so 4.5f becomes "4.5"; taxiRating puts the float itself
        // into its map.
        params.put("rating", String.valueOf(rating));
        params.put("remark", remark);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.rating(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 修改司机工作状态
    public Call updateDriverWorkStatus(String authToken, String phone, int workStatus, double lat, double lng, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("workStatus", workStatus);
        // Coordinates are doubles here, while the bus and intercity methods take them as strings;
        // nothing checks their range before sending.
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = driverApi.updateDriverWorkStatus(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 根据orderId查询当前订单信息
    public Call queryOrderById(String authToken, long orderId, int orderAppointType, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // The order id goes in as a boxed Long rather than text, unlike cancelOrder; the wycApi
        // method called is spelled queryOrderByID.
        params.put("orderId", orderId);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.queryOrderByID(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 接机宝   =========================================================================

    public Call tasksList(String authToken, String departDate, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // departDate is passed through as the caller formatted it, with no parsing or validation
        // here.
        params.put("departDate", departDate);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = busApi.tasksList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Pages through the bus tasks with only pageIndex and pageSize; the token identifies the
     * driver.
     */
    public Call todoTasks(String authToken, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = busApi.todoTasks(authToken, params);
        call.enqueue(cb);
        return call;
    }

    public Call historyTasks(String authToken, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = busApi.historyTasks(authToken, params);
        call.enqueue(cb);
        return call;
    }

    public Call taskDetail(String authToken, String type, int runId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // runId is an int here and goes under run_id with an underscore, while driverStart and
        // driverFinish accept it as a long.
        params.put("run_id", runId);
        params.put("type", type);
        Call<Res> call = busApi.taskDetail(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Sends run_id, type and string coordinates; driverFinish builds exactly the same body for its
     * own busApi method.
     */
    public Call driverStart(String authToken, String type, long runId, String lat, String lng, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("run_id", runId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", type);
        Call<Res> call = busApi.driverStart(authToken, params);
        call.enqueue(cb);
        return call;
    }

    public Call driverArrive(String authToken, long stopId, String lat, String lng, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Arrival is reported per stop, so stop_id replaces run_id and no type is sent.
        params.put("stop_id", stopId);
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = busApi.driverArrive(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Mirror of driverStart; the four keys must stay aligned with it.
     */
    public Call driverFinish(String authToken, String type, long runId, String lat, String lng, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("run_id", runId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", type);
        Call<Res> call = busApi.driverFinish(authToken, params);
        call.enqueue(cb);
        return call;
    }

    public Call setBusPos(String authToken, long runId, String phone, String lat, String lng, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Uses camel-case runId, unlike the run_id key of the other bus task calls, and adds the
        // driver's phone.
        params.put("runId", runId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("phone", phone);
        Call<Res> call = busApi.setBusPos(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 码上获取实时计价
    public Call getCurrentCost(String authToken, String orderId, int orderAppointType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // The order id is taken as a String and sent unchanged, whereas getTaxiCurrentCost takes a
        // long.
        params.put("orderId", orderId);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.getCurrentCost(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 优享接单
    public Call acceptOrder(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // Numeric order id plus phone and orderAppointType; daiJiaAcceptOrder sends the same three
        // keys to daiJiaApi.
        params.put("orderId", orderId);
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);

        Call<Res> call = wycApi.acceptOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 包车-接单
    public Call charteredAcceptOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        // Chartered accept sends only the numeric order id and phone, with no orderAppointType.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);

        Call<Res> call = wycApi.charteredAcceptOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 包车-订单处理
    public Call charteredHandleOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        // Same two-key body as charteredAcceptOrder, sent to the handling method.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);

        Call<Res> call = wycApi.charteredHandleOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 包车-我到达乘客起点
    public Call charteredArrivedBeg(String authToken, long orderId, String phone, Callback<Res> cb) {
        // Same two keys again; the chartered flow identifies the order without orderAppointType
        // throughout.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);

        Call<Res> call = wycApi.charteredArrivedBeg(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //包车-乘客上车
    public Call charteredStartOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // Unlike the chartered accept, handle and arrive calls, this one sends the id as a string,
        // for example 77L as "77".
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        Call<Res> call = wycApi.charteredStartOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //根据orderId查询订单
    public Call charteredQueryOrderByID(String authToken, long orderId, Callback<Res> cb) {
        // Only the numeric order id is sent; no phone is needed to look the order up.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        Call<Res> call = wycApi.charteredQueryOrderByID(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //包车-到达目的地
    public Call charteredArrivedEnd(String authToken, long orderId, String phone, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // String id here as in charteredStartOrder, while charteredArrivedBeg sends a number.
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);

        Call<Res> call = wycApi.charteredArrivedEnd(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //包车-确认账单
    public Call charteredConfirmBill(String authToken, long orderId, String phone, double bridgeFee, double parkingFee, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        // The fees are doubles sent as given, for example 5.0 and 12.5, with no sign, rounding or
        // range check before sending.
        params.put("bridgeFee", bridgeFee);
        params.put("parkingFee", parkingFee);

        Call<Res> call = wycApi.charteredConfirmBill(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //包车-取消订单
    public Call charteredCancelOrder(String authToken, long id, String driverPhone, String reason, String remark, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        // This body names its keys id and driverPhone rather than orderId and phone, so the usual
        // key names would not match it.
        params.put("id", id);
        params.put("driverPhone", driverPhone);
        params.put("reason", reason);
        params.put("remark", remark);

        Call<Res> call = wycApi.charteredCancelOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取预约订单列表
    public Call getAppointedOrder(String authToken, long status, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // status is a long here, while queryHistoryOrder sends an int.
        params.put("status", status);
        params.put("phone", phone);
        Call<Res> call = wycApi.getAppointedOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取预约订单列表-出租
    public Call getTaxiAppointedOrder(String authToken, long status, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        params.put("phone", phone);
        // Same body as getAppointedOrder but sent through taxiApi, whose getAppointedOrder is also
        // called by queryAppointedOrderList.
        Call<Res> call = taxiApi.getAppointedOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Calls the same taxiApi.getAppointedOrder as getTaxiAppointedOrder, but the body omits status
     * and carries only the phone.
     */
    public Call queryAppointedOrderList(String authToken, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        Call<Res> call = taxiApi.getAppointedOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 包车-订单前往处理
    public Call handleOrder(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        // Adds orderAppointType, which the taxi handle-order calls do not send.
        params.put("orderAppointType", orderAppointType);

        Call<Res> call = wycApi.handleOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 出租-订单前往处理
    public Call handleTaxiOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);

        // handleTaxiOrder and taxiHandleOrder build identical bodies for the same
        // taxiApi.handleOrder, so either can be used and both must change together.
        Call<Res> call = taxiApi.handleOrder(authToken, params);
        call.enqueue(cb);
        return call;

    }

    // 获取司机作息统计
    public Call queryStatistics(String authToken, String phone, Callback<Res> cb) {
        // Sends only the phone number; the period is not chosen by this call.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        Call<Res> call = wycApi.queryStatistics(authToken, params);
        call.enqueue(cb);

        return call;
    }

    // 获取司机三个作息统计
    public Call queryAllStatic(String authToken, String phone, Callback<Res> cb) {
        // Same phone-only body as queryStatistics, sent to a different wycApi method.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        Call<Res> call = wycApi.queryAllStatic(authToken, params);
        call.enqueue(cb);

        return call;
    }

    // 获取司机作息统计
    public Call queryStatisticsByType(String authToken, String phone, int type, int num, int year, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        // type, num and year are sent as ints exactly as passed, with no check that they form a
        // valid period.
        params.put("type", type);
        params.put("num", num);
        params.put("year", year);
        Call<Res> call = wycApi.queryStatisticsByType(authToken, params);
        call.enqueue(cb);

        return call;
    }


    // 获取订单标签
    public Call getTagList(String authToken, int code, int type, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", code);
        params.put("type", type);
        Call<Res> call = wycApi.getTagList(authToken, params);
        call.enqueue(cb);

        return call;
    }

    // 优享二维码购票接口
    // 保留qrcode参数
    public Call qrcodeBuyTicket(String authToken, String qrcode, long runId, String lat, String lng, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // Bus purchases key the run as run_id with an underscore, matching driverStart, and send
        // the coordinates as strings.
        params.put("run_id", runId);
        params.put("qrcode", qrcode);
        params.put("lat", lat);
        params.put("lng", lng);

        Call<Res> call = busApi.qrcodeBuyTicket(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 通过二维码码-优享订单停车扫码
    public Call verifyByQrCode(String authToken, long busPoolId, String qrcode, Callback<Res> cb) {
        // Scans are keyed by busPoolId, not by run or order id.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("busPoolId", busPoolId);
        params.put("qrcode", qrcode);

        Call<Res> call = busApi.verifyByQrCode(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 通过二维码码-优享订单停车扫码记录
    public Call verifyRecords(String authToken, long busPoolId, Callback<Res> cb) {
        // Sends busPoolId alone to read back the scans recorded for it.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("busPoolId", busPoolId);

        Call<Res> call = busApi.verifyRecords(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 拼车信息公示
    public Call pincheMsgNotify(String authToken, int pageIndex, int pageSize, Callback<Res> cb) {
        // Plain paging body; the token is the only other input.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = busApi.pincheMsgNotify(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 公交车查询二维码码-优享订单停车扫码记录
    public Call getQRCodeRecords(String authToken, long runId, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // Looks the records up by run_id, unlike verifyRecords, which uses busPoolId.
        params.put("run_id", runId);

        Call<Res> call = busApi.getQRCodeRecords(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 司机查询账户余额
    public Call getBalance(String authToken, Callback<Res> cb) {
        // A map with initial capacity 0 is still a valid empty body; it grows if anything is ever
        // added.
        final HashMap<String, Object> params = new HashMap<>(0);

        Call<Res> call = driverApi.getBalance(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 提现申请
    public Call withdraw(String authToken, String fee, String account, String name, String mode, String bnkadr, String depositBank, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // fee arrives as text and is sent unchanged, so "12.50" stays "12.50". No amount, account
        // or bank field is validated before sending.
        params.put("fee", fee);
        params.put("account", account);
        params.put("name", name);
        params.put("mode", mode);
        params.put("bnkadr", bnkadr);
        params.put("depositBank", depositBank);
        Call<Res> call = driverApi.withdraw(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 提现历史记录
    public Call withdrawList(String authToken, int pageIndex, int pageSize, Callback<Res> cb) {
        // Paging only; the driver is identified by the token.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = driverApi.withdrawList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //司机收入信息
    public Call incomeList(String authToken, int type, int pageIndex, int pageSize, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // type selects the income category and is passed through as an int without checking.
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = driverApi.incomeList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 获取最新版本
    public Call versionLatest(Callback<Res> cb) {
        // The only call with neither token nor body; it can run before login.
        Call<Res> call = driverApi.versionLatest();
        call.enqueue(cb);
        return call;
    }

    //司机确认新的指派单
    public Call confirmAccept(String authToken, long id, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // The caller's id is sent under the key orderId.
        params.put("orderId", id);

        Call<Res> call = wycApi.confirmAccept(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 更新司机头像
    public Call updateWalker(String authToken, long id, String portrait, Callback<Res> cb) {
        // Sends the driver id with the portrait value as given, with no upload or conversion here.
        final Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("portrait", portrait);

        Call<Res> call = driverApi.updateWalker(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 获取自动提现方式
    public Call getWithdrawMode(String authToken, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // The body is a fixed entry that takes no caller input.
        params.put("cmb", "cmb");
        Call<Res> call = driverApi.getWithdrawMode(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询未支付费用信息
    public Call getUnpaidOrderInfo(String authToken, Callback<Res> cb) {
        // The body is empty, so the token alone decides which unpaid fees are returned.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = driverApi.getUnpaidOrderInfo(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //修改未支付车费
    public Call updateUnpaidOrderFee(String authToken, Callback<Res> cb) {
        // Also an empty body; nothing in this request states a new fee.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = driverApi.updateUnpaidOrderFee(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 上传通讯录
    public Call uploadContacts(String authToken, String phone, String book, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // book is sent as one string exactly as the caller serialized it; this class does not read
        // contacts itself.
        params.put("book", book);
        Call<Res> call = wycApi.uploadContacts(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //包车-确认下单（获取新单的详情）
    public Call checkOrder(String authToken, long orderId, Callback<Res> cb) {
        // Only the numeric order id is sent.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<Res> call = wycApi.checkOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //包车-乘客更改-同意修改
    public Call changeSeq(String authToken, String phone, long orderId, Callback<Res> cb) {
        // Sends the order id and phone; the arguments arrive as phone first but the map order does
        // not matter.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        Call<Res> call = wycApi.changeSeq(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 获取车辆列表
    public Call getVehicleList(String authToken, int type, Callback<Res> cb) {
        // type is the only filter sent.
        final Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        Call<Res> call = wycApi.getVehicleList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 日志推送
    public Call pushLog(String authToken, String phone, String uploadTime, String msg, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("uploadTime", uploadTime);
        params.put("msg", msg);
        // Goes through wycApi with the caller's token, unlike uploadLog, which passes an empty
        // token to the same interface.
        Call<Res> call = wycApi.pushLog(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //码上-隐藏订单
    public Call hideOrder(String authToken, long orderId, int orderAppointType, Callback<Res> cb) {
        // Sends the numeric id and orderAppointType; the taxi variant sends phone instead of the
        // type.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.hideOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-隐藏订单
    public Call hideDrvOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        // Same numeric id as hideOrder, but with the phone and through taxiApi.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        Call<Res> call = taxiApi.hideDrvOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //优享-隐藏订单
    public Call hideBusOrder(String authToken, int orderId, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("runId", orderId);
        params.put("type", phone);
        Call<Res> call = busApi.hideBusOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 快速接单
    public Call clickAccept(String authToken, long id, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // The id is sent under the key id rather than orderId.
        params.put("id", id);
        Call<Res> call = wycApi.clickAccept(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 基于地图位置信息查询预约单
    public Call appointedOrder(String authToken, String lat, String lng, Callback<Res> cb) {
        // Coordinates are strings passed through unchanged, so their precision is whatever the
        // caller formatted.
        final Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = wycApi.appointedOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //码上-增加开始轮询服务和停止轮询服务的记录
    public Call pollingOrder(String authToken, String id, String prinId, int status, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // The plural keys orderIds and costIds each receive one string exactly as the caller built
        // it; this method does not join or split ids.
        params.put("orderIds", id);
        params.put("costIds", prinId);
        params.put("orderAppointType", status);
        Call<Res> call = wycApi.pollingOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //码上-查询阿里小号
    public Call aliXiaoHao(String authToken, long orderId, int orderAppointType, Callback<Res> cb) {
        // The order id goes under orderId as a number.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.aliXiaoHao(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //码上-查询顺风车阿里小号
    public Call aliXiaoHaoInterCity(String authToken, String id, int orderAppointType, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        // Calls the same wycApi.aliXiaoHao as aliXiaoHao but puts the string id under orderId_cj
        // and sends no orderId key.
        params.put("orderId_cj", id);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = wycApi.aliXiaoHao(authToken, params);
        call.enqueue(cb);
        return call;
    }


    //出租-到达乘客起点
    public Call taxiArrivedBeg(String authToken, long orderId, String phone, Callback<Res> cb) {
        // All values are text, so the map is String to String and the id is converted, for example
        // 5L to "5".
        final HashMap<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        Call<Res> call = taxiApi.arrivedBeg(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-开始行程
    public Call taxiStartOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        // Same string-only body as taxiArrivedBeg for the taxi start method.
        final HashMap<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        Call<Res> call = taxiApi.startOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-到达终点
    public Call taxiArrivedEnd(String authToken, long orderId, String phone, int paymentType, double taximeterFee, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        // paymentType and taximeterFee are sent as an int and a double, while the id is text; the
        // fee is not rounded or checked here.
        params.put("paymentType", paymentType);
        params.put("taximeterFee", taximeterFee);
        Call<Res> call = taxiApi.arrivedEnd(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-订单处理状态
    public Call taxiHandleOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        // Numeric id, the same body handleTaxiOrder builds.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        Call<Res> call = taxiApi.handleOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-取消订单
    public Call taxiCancelOrder(String authToken, long orderId, String phone, String reason, String remark, Callback<Res> cb) {
        // String-only body; unlike cancelOrder it sends no orderAppointType.
        final HashMap<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        params.put("reason", reason);
        params.put("remark", remark);
        Call<Res> call = taxiApi.cancelOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-增加开始轮询服务和停止轮询服务的记录
    public Call taxiPollingOrderTask(String authToken, long id, long prinId, Callback<Res> cb) {
        // The body may end up with zero, one or two keys, depending on which ids are non-zero.
        final Map<String, Object> params = new HashMap<>();
        // A zero id means "not given": the key is left out instead of being sent as 0. For example
        // id 0 with prinId 7 yields a body holding only costId 7, and both zero yields an empty
        // body.
        if (id != 0) {
            params.put("orderId", id);
        }
        // The caller's prinId is sent under the key costId, singular, unlike the plural keys of
        // pollingOrder.
        if (prinId != 0) {
            params.put("costId", prinId);
        }
        Call<Res> call = taxiApi.taxiPollingOrderTask(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 出租-查询可接订单列表
    public Call taxiUsableOrders(String authToken, String lat, String lng, Callback<Res> cb) {
        // String coordinates select nearby orders; nothing is filtered client-side.
        final Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = taxiApi.usableOrders(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-抢单
    public Call taxiConfirmAccept(String authToken, long id, String phone, Callback<Res> cb) {
        // String to String map, so the numeric id is converted to text before it is put in.
        final Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(id));
        params.put("phone", phone);
        Call<Res> call = taxiApi.confirmAccept(authToken, params);
        call.enqueue(cb);
        return call;
    }


    // 出租-设置位置
    public Call taxiSetPos(String authToken, long drvId, String walkerPhone, String orderId, String latitude, String longtitude,
                           double speed, int direction, String time, int locType, double altitude, String deviceKey,
                           Callback<Res> cb) {
        // Builds the same eleven keys as setPos, including the longtitude spelling, but sends them
        // through taxiApi.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("drvId", drvId);
        params.put("walkerPhone", walkerPhone);
        params.put("orderId", orderId);
        params.put("latitude", latitude);
        params.put("longtitude", longtitude);
        params.put("speed", speed);
        params.put("direction", direction);
        params.put("time", time);
        params.put("locType", locType);
        params.put("altitude", altitude);
        params.put("deviceKey", deviceKey);
        // Only the interface differs from setPos, so a key change there has to be repeated here
        // and in daiJiaSetPos.
        Call<Res> call = taxiApi.setPos(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 出租-获取司机当前订单
    public Call currentOrder(String authToken, String phone, int isFinished, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The int isFinished is sent under the key type; this overload sends no paging keys.
        params.put("type", isFinished);
        Call<Res> call = taxiApi.currentOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 出租-获取司机当前订单
    public Call currentOrder(String authToken, String phone, int isFinished, int pageIndex, int pageSize, Callback<Res> cb) {
        // Overload of the method above that adds pageIndex and pageSize to the same
        // taxiApi.currentOrder call.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", isFinished);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = taxiApi.currentOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-查询司机当前订单
    public Call queryDriverOrderList(String authToken, String phone, int pageIndex, int pageSize, Callback<Res> cb) {
        // Sends phone and paging to the taxi order list; no status filter is sent.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = taxiApi.queryDriverOrderList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-查询历史订单
    public Call queryTaxiHistoryOrder(String authToken, String phone, String status, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        // status is a String here, while queryHistoryOrder takes an int, so callers pass different
        // forms for the two.
        params.put("status", status);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = taxiApi.queryHistoryOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-获取实时计价
    public Call getTaxiCurrentCost(String authToken, long orderId, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        // The id is a long sent as a number, whereas getCurrentCost takes and sends a String.
        params.put("orderId", orderId);
        Call<Res> call = taxiApi.getCurrentCost(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-查询订单详情
    public Call queryTaxiOrderById(String authToken, long orderId, Callback<Res> cb) {
        // Calls taxiApi.queryOrderDetailById with only the numeric id.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        Call<Res> call = taxiApi.queryOrderDetailById(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //无缝出租-评分
    public Call taxiRating(String authToken, long orderId, float rating, String remark, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        // The rating is put in as a boxed Float, not converted to text as in rating.
        params.put("rating", rating);
        params.put("remark", remark);
        Call<Res> call = taxiApi.rating(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 获取司机个人信息
    public Call getWalkerInfo(String authToken, String phone, Callback<Res> cb) {
        // The phone number selects the profile, in addition to the token.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = driverApi.getWalkerInfo(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取单笔提现信息
    public Call queryWithdrawOrderDetail(String authToken, long applyId, Callback<Res> cb) {
        // applyId identifies the single withdrawal.
        final Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        Call<Res> call = driverApi.queryWithdrawOrderDetail(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询上次提现账户信息
    public Call findLastWithdrawAccount(String authToken, Callback<Res> cb) {
        // Empty body; the token alone identifies whose last account is returned.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = driverApi.findLastWithdrawAccount(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //支付宝获取用户信息
    public Call alipayUserInfo(String authToken, String authCode, Callback<Res> cb) {
        // authCode is passed through unchanged to driverApi.
        final Map<String, Object> params = new HashMap<>();
        params.put("authCode", authCode);
        Call<Res> call = driverApi.alipayUserInfo(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //根据城市名查询可用支付方式
    public Call queryPaymentTypeButton(String authToken, String dmName, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // The dmName argument is sent under the key city.
        params.put("city", dmName);
        Call<Res> call = taxiApi.queryPaymentTypeButton(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //创建扫码下单出租车订单
    public Call createScanOrder(String authToken, String walkerPhone, int bussId, String city, double destLatitude, double destLongtitude,
                                String destAddress, String deviceKey, String authCode, double taximeterFee, Callback<Res> cb) {
        // Sends nine keys describing the destination, payment code and meter fee; coordinates are
        // doubles and use the longtitude spelling. No value is validated here.
        final Map<String, Object> params = new HashMap<>();
        params.put("walkerPhone", walkerPhone);
        params.put("bussId", bussId);
        params.put("city", city);
        params.put("destLatitude", destLatitude);
        params.put("destLongtitude", destLongtitude);
        params.put("destAddress", destAddress);
        params.put("deviceKey", deviceKey);
        params.put("authCode", authCode);
        params.put("taximeterFee", taximeterFee);
        Call<Res> call = taxiApi.createScanOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询车辆状态
    public Call queryCarStatus(String authToken, Callback<Res> cb) {
        // Empty body; the token identifies the vehicle's driver.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = taxiApi.queryCarStatus(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询司机健康信息
    public Call queryCovid_19(String authToken, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("date", phone);
        Call<Res> call = driverApi.queryCOVID_19(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //上传健康信息
    public Call uploadCovid_19(String authToken, String url, Callback<Res> cb) {
        // url is sent as given; this call does not upload the file itself.
        final Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        Call<Res> call = driverApi.uploadCOVID_19(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询出租车计价器收费信息
    public Call queryTaximeterAmount(String authToken, long orderId, Callback<Res> cb) {
        // Only the numeric order id is sent.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<Res> call = taxiApi.queryTaximeterAmount(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //上传日志
    public Call uploadLog(String uploadTime, String phone, String city, String phoneType, String systemVersion,
                          String appVersion, String uploadMethod, String uploadParam, String content, Callback<Res> cb) {
        // Nine caller-supplied text fields; nothing here fills in device data, unlike
        // addDriverLog.
        final Map<String, Object> params = new HashMap<>();
        params.put("uploadTime", uploadTime);
        params.put("phone", phone);
        params.put("city", city);
        params.put("phoneType", phoneType);
        params.put("systemVersion", systemVersion);
        params.put("appVersion", appVersion);
        params.put("uploadMethod", uploadMethod);
        params.put("uploadParam", uploadParam);
        params.put("content", content);

        // No token parameter. An empty string is passed in the token position, so this request
        // never carries the caller's token. uploadDaiJiaLog does the same.
        Call<Res> call = wycApi.uploadLog("", params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Builds a device and route log from nineteen caller values plus values read here, then sends
     * it through logApi with no token. The caller's extraParams map is merged in last.
     */
    public Call addDriverLog(String orderId, int type, String driverPhone, String clientType, String systemVersion, String deviceKey, String clientVersion, String localAddr, double lat, double lng, String appList, String phoneModel, boolean isSimulator, Map extraParams, String recommendedLine, String estDist, String estTime, String channel, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("type", type);
        params.put("driverPhone", driverPhone);
        params.put("clientType", clientType);
        params.put("systemVersion", systemVersion);
        params.put("deviceKey", deviceKey);
        params.put("clientVersion", clientVersion);
        params.put("localAddr", localAddr);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("appList", appList);
        params.put("phoneModel", phoneModel);

        // Root status is probed on the device at every call through RootUtil rather than taken
        // from the caller, and is sent as 1 or 0 instead of a boolean.
        params.put("isRoot", RootUtil.isDeviceRooted() ? 1 : 0);
        // The caller's flag is normalized the same way, so true becomes 1 and false becomes 0.
        params.put("isSimulator", isSimulator? 1 : 0);
        params.put("recommendedLine", recommendedLine);
        params.put("estDist", estDist);
        params.put("estTime", estTime);
        // The route strategy is fixed to the Baidu map SDK's ECAR_DIS_FIRST policy code, so every
        // log names that policy whatever the caller passes.
        params.put("estLineStrategy", DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST.getInt());
        params.put("channel", channel);
        // putAll runs last, so any key in extraParams overwrites the same key set above; an entry
        // type=9 would replace the type argument. HashMap.putAll throws a NullPointerException for
        // a null map, so callers must pass at least an empty one.
        params.putAll(extraParams);

        // logApi.addLog takes only the body, so this log is sent without any token.
        Call<Res> call = logApi.addLog(params);
        call.enqueue(cb);
        return call;
    }

    //查询在线时长
    public Call queryOnlineTime(String authToken, String driverPhone, Callback<Res> cb) {
        // The driverPhone argument is sent under the key phone.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", driverPhone);
        Call<Res> call = driverApi.queryOnlineTime(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询收入
    public Call queryIncomeMoney(String authToken, String driverPhone, Callback<Res> cb) {
        // Same phone-only body as queryOnlineTime, sent to the income method.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", driverPhone);
        Call<Res> call = driverApi.queryIncomeMoney(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //更新听单设置
    public Call updateListenMode(String authToken, String phone, int listenMode, String businessIDs, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("listenMode", listenMode);
        // businessIDs is one string as built by the caller; this method does not join a list.
        params.put("businessIDs", businessIDs);
        Call<Res> call = driverApi.updateListenMode(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询司机可可选业务
    public Call queryDriverSelectableBusinessList(String authToken, String phone, Callback<Res> cb) {
        // Sends only the phone number.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = driverApi.queryDriverSelectableBusinessList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //视频打卡
    public Call signIn(String authToken, MultipartBody multipartBody, Callback<Res> cb) {
        // The multipart body is built by the caller and forwarded unchanged with the token.
        Call<Res> call = riskManagerApi.signIn(authToken, multipartBody);
        call.enqueue(cb);
        return call;
    }

    //查询打卡时间
    public Call getSignInTime(String authToken, Callback<Res> cb) {
        // Empty body; the token identifies the driver.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = riskManagerApi.getSignInTime(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询当日信息
    public Call querySignByDate(String authToken, Map map, Callback<Res> cb) {
        // The caller's raw Map is forwarded as the body without copying or adding keys, so its
        // contents are entirely the caller's responsibility.
        Call<Res> call = riskManagerApi.querySignByDate(authToken, map);
        call.enqueue(cb);
        return call;
    }

    //查询一个月的打卡和统计信息
    public Call queryByMonthAndStastic(String authToken, Map map, Callback<Res> cb) {
        // Like querySignByDate, forwards the caller's map unchanged.
        Call<Res> call = riskManagerApi.queryByMonthAndStastic(authToken, map);
        call.enqueue(cb);
        return call;
    }

    //在登录之前进行初始化
    public Call loginBeforeInit(Map map, Callback<Res> cb) {
        // No token argument, and the caller's map is the whole body.
        Call<Res> call = riskManagerApi.loginBeforeInit(map);
        call.enqueue(cb);
        return call;
    }

    //登录之后的初始化
    public Call initData(String authToken, Callback<Res> cb) {
        // Sends a new empty map, so only the token reaches the server.
        Call<Res> call = riskManagerApi.initData(authToken, new HashMap<>());
        call.enqueue(cb);
        return call;
    }

    //车机检测
    public Call deviceCheck(String authToken, String carPlant, String lat, String lng, Callback<Res> cb) {
        // Sends carPlant with string coordinates to riskManagerApi.
        final Map<String, Object> params = new HashMap<>();
        params.put("carPlant", carPlant);
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = riskManagerApi.deviceCheck(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //收入统计
    public Call incomeRemind(String authToken, Callback<Res> cb) {
        // Empty body; the token identifies whose income is summarized.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = driverApi.incomeRemind(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //人脸采集
    public Call faceCollection(MultipartBody multipartBody, Callback<Res> cb) {
        // No token; the multipart body is forwarded as built by the caller.
        Call<Res> call = riskManagerApi.faceCollection(multipartBody);
        call.enqueue(cb);
        return call;
    }

    //人脸登录
    public Call faceLogin(MultipartBody multipartBody, Callback<Res> cb) {
        // Same as faceCollection, sent to the login method without a token.
        Call<Res> call = riskManagerApi.faceLogin(multipartBody);
        call.enqueue(cb);
        return call;
    }

    //人脸验证登录获取mouseCode
    public Call fetchMouseCode(String phone, Callback<Res> cb) {
        // No token; the phone number is the whole body.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = riskManagerApi.fetchMouseCode(params);
        call.enqueue(cb);
        return call;
    }

    //无感方案(不使用)
    @Deprecated
    public Call smsCodeFaceLogin(MultipartBody multipartBody, Callback<Res> cb) {
        Call<Res> call = riskManagerApi.smsCodeFaceLogin(multipartBody);
        call.enqueue(cb);
        return call;
    }

    //无感方案手机号与验证码校验
    public Call smsCodeCheck(String phone, String code, Callback<Res> cb) {
        // No token; phone and code are both text, so the map is String to String.
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        Call<Res> call = riskManagerApi.smsCodeCheck(params);
        call.enqueue(cb);
        return call;
    }

    //APP后台批量上传车机位置
    public Call batchSetPos(String authToken, String walkerPhone, long drvId, String deviceKey, List<Position> positions, Callback<Res> cb) {
        // Sends a batch of positions with driver identity and the send time to positionApi.
        final Map<String, Object> params = new HashMap<>();
        params.put("drvId", drvId);
        params.put("walkerPhone", walkerPhone);
        params.put("deviceKey", deviceKey);
        // deviceTime is the phone clock in epoch milliseconds at the moment of sending, not the
        // time of any fix in the batch.
        params.put("deviceTime", System.currentTimeMillis());
        // A non-empty list goes into the map as the same List reference, not a copy.
        if (positions != null && positions.size() > 0) {
            params.put("points", positions);
        } else {
            // A null or empty list still produces the key points, mapped to null rather than left
            // out.
            params.put("points", null);
        }
        Call<Res> call = positionApi.batchSetPos(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 查询配置
    public Call queryConfig(String authToken, String walkerPhone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("walkerPhone", walkerPhone);
        // deviceTime is taken from System.currentTimeMillis at the moment of sending, as in
        // batchSetPos.
        params.put("deviceTime", System.currentTimeMillis());
        Call<Res> call = driverApi.queryConfig(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询修改按钮是否可用
    public Call queryAlterEnable(String authToken, String phone, long orderId, Callback<Res> cb) {
        // The phone is sent under driverPhone rather than phone.
        final Map<String, Object> params = new HashMap<>();
        params.put("driverPhone", phone);
        params.put("orderId", orderId);
        Call<Res> call = wycApi.queryAlterEnable(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取订单费用详情
    public Call getOrderCostDetail(String authToken, long orderId, int orderAppointType, double adjustDistance, double bridgeFee, double parkingFee, Callback<Res> cb) {
        // The three adjustment values are doubles sent as given; confirmBill sends the same three
        // plus phone.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderAppointType", orderAppointType);
        params.put("adjustDistance", adjustDistance);
        params.put("bridgeFee", bridgeFee);
        params.put("parkingFee", parkingFee);
        Call<Res> call = wycApi.getOrderCostDetail(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //确认账单
    public Call confirmBill(String authToken, long orderId, String phone, int orderAppointType, double adjustDistance, double bridgeFee, double parkingFee, Callback<Res> cb) {
        // Shares the fee keys with getOrderCostDetail and adds the phone; nothing here checks that
        // the amounts match an earlier cost query.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        params.put("adjustDistance", adjustDistance);
        params.put("bridgeFee", bridgeFee);
        params.put("parkingFee", parkingFee);
        Call<Res> call = wycApi.confirmBill(authToken, params);
        call.enqueue(cb);
        return call;
    }


    //修改订单
    public Call alterOrder(String authToken, long orderId, String reason, String remark, Callback<Res> cb) {
        // Sends the numeric id with the reason and remark text.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("reason", reason);
        params.put("remark", remark);
        Call<Res> call = wycApi.alterOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * enableDriver is a String here, passed through unchanged.
     */
    public Call updateOrderBroadcast(String authToken,String phone,String enableDriver, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("enableDriver", enableDriver);
        Call<Res> call = driverApi.updateOrderBroadcast(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * orderId is a String here, while daiJiaClickOrderBroadcast takes a long.
     */
    public Call clickOrderBroadcast(String authToken, String phone, String orderId, String clickResult, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("orderId", orderId);
        params.put("clickResult", clickResult);
        Call<Res> call = wycApi.clickOrderBroadcast(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Numeric id plus phone.
     */
    public Call grabOrder(String authToken, long orderId, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        Call<Res> call = wycApi.grabOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Same lat and lng keys as appointedOrder, sent to the polling method.
     */
    public Call pollingUseableOrder(String authToken, String lat,String lng, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = wycApi.pollingUseableOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * The whole list is sent under the key data.
     */
    public Call pollingGrabOrder(String authToken, List<PollingGrabModel> arry, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        // The list reference itself goes into the map, so later changes to it before the body is
        // written could appear in the request.
        params.put("data", arry);
        Call<Res> call = wycApi.pollingGrabOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取近期事故点
    public Call heatMapPoints(String authToken, Callback<Res> cb) {
        // Uses riskApi with an empty body; this is that interface's only call here.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = riskApi.getHeatMap(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //新闻文章
    public Call queryNoticeArticle(String authToken, String month, Integer pageIndex, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("city", month);
        params.put("publishScope", pageIndex);
        Call<Res> call = driverApi.queryNoticeArticle(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //删除系统消息
    public Call delectDriverMessage(String authToken, long month, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("id", month);
        Call<Res> call = driverApi.deleteDriverMessage(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询司机消息
    public Call selectDriverMessage(String authToken, Integer month, Integer pageIndex, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", month);
        params.put("pageSize", pageIndex);
        Call<Res> call = driverApi.selectDriverMessage(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //码上预约订单
    public Call getAppointedOrderCount(String authToken, String phone, Callback<Res> cb) {
        // Phone-only body for the ride-hailing count.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = wycApi.getAppointedOrderCount(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租预约订单
    public Call getTaxiAppointedOrderCount(String authToken, String phone, Callback<Res> cb) {
        // Same phone-only body, sent through taxiApi.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = taxiApi.getAppointedOrderCount(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取首页的消息
    public Call queryHomeMessages(String authToken, String phone, Callback<Res> cb) {
        // Only the phone number is sent.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = driverApi.queryHomeMessages(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //出租-轮询抢单
    public Call pollingTaxiGrabOrder(String authToken, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("orderIds", phone);
        Call<Res> call = taxiApi.pollingGrabOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-增加开始轮询服务和停止轮询服务的记录
    public Call daiJiaPollingOrderTask(String authToken, String orderId, String costId, int orderAppointType, Callback<Res> cb) {
        // Same three keys as pollingOrder, sent through daiJiaApi with the strings as given.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderIds", orderId);
        params.put("costIds", costId);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = daiJiaApi.pollingOrderTask(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询代驾当前接受的订单
    public Call queryDaiJiaOrderList(String authToken, String phone, int pageIndex, int pageSize, Callback<Res> cb) {
        // Phone plus paging for the order list.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = daiJiaApi.queryOrderList(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-上传日志
    public Call uploadDaiJiaLog(String uploadTime, String phone, String city, String phoneType, String systemVersion,
                          String appVersion, String uploadMethod, String uploadParam, String content, String msg,String phoneGenre,
                          String deviceKey, String isRoot, String isSimulator, String ip, String wifi, String lat, String lng, Callback<Res> cb) {

        // Builds eighteen caller-supplied fields; nothing is read from the device here.
        final Map<String, Object> params = new HashMap<>();
        params.put("uploadTime", uploadTime);
        params.put("phone", phone);
        params.put("city", city);
        params.put("phoneType", phoneType);
        params.put("systemVersion", systemVersion);
        params.put("appVersion", appVersion);
        params.put("uploadMethod", uploadMethod);
        params.put("uploadParam", uploadParam);
        params.put("content", content);
        params.put("msg", msg);
        params.put("phoneGenre", phoneGenre);
        params.put("deviceKey", deviceKey);

        // isRoot and isSimulator arrive as strings and are sent as given, unlike addDriverLog,
        // which computes or converts them to 1 or 0 itself.
        params.put("isRoot", isRoot);
        params.put("isSimulator", isSimulator);
        params.put("ip", ip);
        params.put("wifi", wifi);
        params.put("lat", lat);
        params.put("lng", lng);


        // Sent through daiJiaApi rather than the wycApi used by uploadLog.
        Call<Res> call = daiJiaApi.uploadLog("", params);
        call.enqueue(cb);
        return call;
    }

    //查询代驾当前接受的订单
    public Call queryDaiJiaOrder(String authToken, String phone, Callback<Res> cb) {
        // Only the phone number is sent.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Call<Res> call = daiJiaApi.queryOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-车机上传
    public Call daiJiaSetPos(String authToken, long drvId, String walkerPhone, String orderId, String latitude, String longtitude,
                           double speed, int direction, String time, int locType, double altitude, String deviceKey,
                           Callback<Res> cb) {
        // Third copy of the setPos body, with the same eleven keys and longtitude spelling, sent
        // to daiJiaApi.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("drvId", drvId);
        params.put("walkerPhone", walkerPhone);
        params.put("orderId", orderId);
        params.put("latitude", latitude);
        params.put("longtitude", longtitude);
        params.put("speed", speed);
        params.put("direction", direction);
        params.put("time", time);
        params.put("locType", locType);
        params.put("altitude", altitude);
        params.put("deviceKey", deviceKey);
        Call<Res> call = daiJiaApi.setPos(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-优享接单
    public Call daiJiaAcceptOrder(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        // Same three keys as acceptOrder with a numeric id.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);

        Call<Res> call = daiJiaApi.acceptOrder(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //根据orderId查询订单
    public Call queryDaiJiaOrderById(String authToken, long orderId, Callback<Res> cb) {
        // Only the numeric id is sent.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        Call<Res> call = daiJiaApi.queryOrderByID(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //快速接单
    public Call daiJiaClickAccept(String authToken, long id, Callback<Res> cb) {
        // The id goes under the key id, as in clickAccept.
        final Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        Call<Res> call = daiJiaApi.clickAccept(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-接受或拒绝接单
    public Call daiJiaClickOrderBroadcast(String authToken, String phone, long orderId, String clickResult, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The order id is a long here and is sent as a number, unlike the String id in
        // clickOrderBroadcast.
        params.put("orderId", orderId);
        params.put("clickResult", clickResult);
        Call<Res> call = daiJiaApi.clickOrderBroadcast(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-确认新的指派单
    public Call daiJiaConfirmAccept(String authToken, long id, Callback<Res> cb) {
        // The caller's id is sent under orderId, as in confirmAccept.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);

        Call<Res> call = daiJiaApi.confirmAccept(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-获取订单费用详情
    public Call getDaiJiaOrderCostDetail(String authToken, String phone, long orderId, int orderAppointType, double adjustDistance, double bridgeFee, double parkingFee, double cash, Callback<Res> cb) {
        // Adds phone and cash to the getOrderCostDetail keys; all amounts are doubles sent
        // unchanged.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("orderId", orderId);
        params.put("orderAppointType", orderAppointType);
        params.put("adjustDistance", adjustDistance);
        params.put("bridgeFee", bridgeFee);
        params.put("parkingFee", parkingFee);
        // cash is the extra field that separates this request from the ride-hailing cost detail.
        params.put("cash", cash);
        Call<Res> call = daiJiaApi.getOrderCostDetail(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-到达乘客起点
    public Call daiJiaArrivedBeg(String authToken, long orderId, String phone, Callback<Res> cb) {
        // The id is sent as text, for example 9L as "9".
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        Call<Res> call = daiJiaApi.arrivedBeg(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-到达目的地
    public Call daiJiaArrivedEnd(String authToken, long orderId, int orderAppointType, String phone, Callback<Res> cb) {
        // String id plus orderAppointType; the argument order differs from daiJiaArrivedBeg, with
        // the type before the phone.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = daiJiaApi.arrivedEnd(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 代驾-修改司机工作状态
    public Call updateDaiJiaDriverWorkStatus(String authToken, String phone, int workStatus, double lat, double lng, Callback<Res> cb) {
        // Same four keys as updateDriverWorkStatus, sent to a separate driverApi method.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("workStatus", workStatus);
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = driverApi.updateDaiJiaDriverWorkStatus(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-获取余额信息
    public Call getDaiJiaBalance(String authToken, Callback<Res> cb) {
        // Empty body with initial capacity 0, as in getBalance.
        final HashMap<String, Object> params = new HashMap<>(0);
        Call<Res> call = driverApi.getDaiJiaBalance(authToken, params);
        call.enqueue(cb);
        return call;
    }

    // 代驾-获取收入统计
    public Call daiJiaIncomeRemind(String authToken, Callback<Res> cb) {
        // Empty body; the token selects the driver.
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = driverApi.daiJiaIncomeRemind(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-查询可接订单列表
    public Call daiJiaUsableOrders(String authToken, String lat, String lng, Callback<Res> cb) {
        // String coordinates, as in taxiUsableOrders.
        final Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        Call<Res> call = daiJiaApi.usableOrders(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询代驾司机收入
    public Call queryDaiJiaIncomeMoney(String authToken, String driverPhone, Callback<Res> cb) {
        // The driverPhone argument is sent under phone.
        final Map<String, Object> params = new HashMap<>();
        params.put("phone", driverPhone);
        Call<Res> call = driverApi.queryDaiJiaIncomeMoney(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-司机开始行程
    public Call daijiaStartTravel(String authToken, long orderId, String phone, int orderAppointType, Callback<Res> cb) {
        // String id with phone and orderAppointType.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        Call<Res> call = daiJiaApi.startTravel(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //获取订单实时计价
    public Call getDaiJiaCurrentCost(String authToken, String orderId, Callback<Res> cb) {
        // The id is passed as the caller's String.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<Res> call = daiJiaApi.getCurrentCost(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-确认账单
    public Call daiJiaConfirmBill(String authToken, long orderId, String phone, int orderAppointType, double adjustDistance, double bridgeFee, double parkingFee, double cash, Callback<Res> cb) {
        // Same seven keys as getDaiJiaOrderCostDetail, including cash, sent to the confirm method.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("phone", phone);
        params.put("orderAppointType", orderAppointType);
        params.put("adjustDistance", adjustDistance);
        params.put("bridgeFee", bridgeFee);
        params.put("parkingFee", parkingFee);
        params.put("cash", cash);
        Call<Res> call = daiJiaApi.confirmBill(authToken, params);
        call.enqueue(cb);
        return call;
    }

    public Call daiJiaAddServiceRecord(String authToken, long orderId, String driverPhone, long passengerID, long performanceId, int purpose, int driverSex, String pgCorpNa, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("plateNum", driverPhone);
        params.put("driverId", passengerID);
        params.put("customerId", performanceId);
        params.put("gear", purpose);
        params.put("sex", driverSex);
        params.put("carModel", pgCorpNa);
        Call<Res> call = daiJiaApi.addServiceRecord(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-查询等待费
    public Call queryDiaJiaWaitFee(String authToken, long orderId, Callback<Res> cb) {
        // Only the numeric order id is sent.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        Call<Res> call = daiJiaApi.queryWaitFee(authToken, params);
        call.enqueue(cb);
        return call;
    }



    /*代驾扫码*/

    //查询代驾扫码参数
    public Call queryDJConfig(String authToken, String walkerPhone, Callback<Res> cb) {
        // deviceTime is the send-time clock in milliseconds, as in queryConfig.
        final Map<String, Object> params = new HashMap<>();
        params.put("walkerPhone", walkerPhone);
        params.put("deviceTime", System.currentTimeMillis());
        Call<Res> call = daiJiaApi.queryDJConfig(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //代驾-查询订单费用明细
    public Call queryOrderFeeDetail(String authToken, String orderId, String phone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderAppointType", phone);
        Call<Res> call = daiJiaApi.queryOrderFeeDetail(authToken, params);
        call.enqueue(cb);
        return call;
    }


    //推荐奖励数据
    public Call recommandAward(String authToken, String city, Integer type, Callback<Res> cb) {
        // type is a boxed Integer, so a null passes through into the map unchanged.
        final Map<String, Object> params = new HashMap<>();
        params.put("city", city);
        params.put("type", type);
        Call<Res> call = driverApi.recommandAward(authToken, params);
        call.enqueue(cb);
        return call;
    }

    //查询司机二维码
    public Call queryDriverQrCode(String authToken, String city, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = driverApi.queryDriverQrCode(authToken, params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Sends driverId and paging to intercityApi; like every intercity method it adds the API
     * version as a separate argument.
     */
    public Call queryPendingScheduleList(String authToken, long driverId, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The version is read from the AppConfig singleton on every call, so a changed version
        // applies to the next request without rebuilding this object.
        Call<Res> call = intercityApi.queryPendingScheduleList(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Adds scheduleID to the driverId and paging keys.
     */
    public Call queryScheduleOrderList(String authToken, long driverId, long scheduleID, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("scheduleID", scheduleID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = intercityApi.queryScheduleOrderList(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * queryStatus selects which schedules are listed and is sent as an int without checking.
     */
    public Call queryScheduleList(String authToken, long driverId, int queryStatus, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("queryStatus", queryStatus);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = intercityApi.queryScheduleList(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Sends driverId only, through intercityApi rather than the driverApi or extraApi balance
     * calls.
     */
    public Call queryDriverBalance(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.queryDriverBalance(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * driverId-only body.
     */
    public Call queryDriverStatus(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.queryDriverStatus(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * driverId-only body for today's figures.
     */
    public Call queryTodayStatisticsData(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.queryTodayStatisticsData(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * driverId-only body for the queue position.
     */
    public Call queryQueueNo(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.queryQueueNo(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * driverId-only body; endWork sends the same key.
     */
    public Call startWork(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.startWork(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Counterpart of startWork with the same body.
     */
    public Call endWork(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.endWork(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Sends string coordinates plus mapType and cityCode; the keys latitude and longitude are
     * spelled in full.
     */
    public Call queueIn(String authToken, long driverId, String latitude, String longitude, int mapType, String cityCode, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("mapType", mapType);
        params.put("cityCode", cityCode);
        Call<Res> call = intercityApi.queueIn(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Only driverId is needed to leave the queue.
     */
    public Call queueCancel(String authToken, long driverId, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        Call<Res> call = intercityApi.queueCancel(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * The ridingCode text is sent as given together with the schedule.
     */
    public Call checkRidingCode(String authToken, long driverId, String ridingCode, long scheduleID, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("ridingCode", ridingCode);
        params.put("scheduleID", scheduleID);
        Call<Res> call = intercityApi.checkRidingCode(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * driverId and scheduleID identify the departure.
     */
    public Call depart(String authToken, long driverId, long scheduleID, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("scheduleID", scheduleID);
        Call<Res> call = intercityApi.depart(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    public Call scheduleArrived(String authToken, long driverId, long scheduleID, int ignore, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("driverId", driverId);
        params.put("scheduleID", scheduleID);
        // The ignore argument is sent under the key force, as an int with no range check here.
        params.put("force", ignore);
        Call<Res> call = intercityApi.scheduleArrived(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * extraApi version of incomeList, sending the same three keys.
     */
    public Call interCityIncomeList(String authToken, int type, int pageIndex, int pageSize, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = extraApi.incomeList(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Paging body sent to extraApi.withDrawList.
     */
    public Call interCityWithdrawList(String authToken, int pageIndex, int pageSize, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Call<Res> call = extraApi.withDrawList(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Empty body; the token and version are the only inputs.
     */
    public Call interCityfindLastWithdrawAccount(String authToken, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>();
        Call<Res> call = extraApi.findLastWithDrawAccount(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }


    /**
     * Empty body with initial capacity 0, as in getBalance, sent to extraApi.
     */
    public Call interCityGetBalance(String authToken, Callback<Res> cb) {
        final HashMap<String, Object> params = new HashMap<>(0);
        Call<Res> call = extraApi.getBalance(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    /**
     * Same six text fields as withdraw, sent to extraApi.withDrawApply with the version.
     */
    public Call interCityWithdraw(String authToken, String fee, String account, String name, String mode, String bnkadr, String depositBank, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>();
        params.put("fee", fee);
        params.put("account", account);
        params.put("name", name);
        params.put("mode", mode);
        params.put("bnkadr", bnkadr);
        params.put("depositBank", depositBank);
        Call<Res> call = extraApi.withDrawApply(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;

    }

    /**
     * The argument is sent under withdrawCode with a lowercase d; the extraApi method name is
     * spelled withDrawOrderDeatil.
     */
    public Call interCityWithDrawDetail(String authToken, String withDrawCode, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("withdrawCode", withDrawCode);
        Call<Res> call = extraApi.withDrawOrderDeatil(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;

    }


    /**
     * Sends walkerPhone without the deviceTime that queryConfig adds.
     */
    public Call interCityQueryConfig(String authToken, String walkerPhone, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("walkerPhone", walkerPhone);
        Call<Res> call = intercityApi.queryConfig(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;

    }

    /**
     * Reports one fix to extraApi.setPosCashe with the version argument.
     */
    public Call intercityReportLoc(String authToken, String driverPhone, String lat, String lng,
                                   int locType, String deviceKey, float speed, int direction,
                                   Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("driverPhone", driverPhone);
        // Keys latitude and longitude are spelled in full here, unlike the longtitude key of the
        // setPos family, and speed is a float rather than a double.
        params.put("latitude", lat);
        params.put("longitude", lng);
        params.put("locType", locType);
        params.put("deviceKey", deviceKey);
        params.put("speed", speed);
        params.put("direction", direction);
        Call<Res> call = extraApi.setPosCashe(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;

    }

    /**
     * Unlike the other intercity methods, both ids are converted to text here, so driverId 42 is
     * sent as "42".
     */
    public Call queryCancelConfig(String authToken, long driverId, long scheduleID, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("driverId", String.valueOf(driverId));
        params.put("scheduleID", String.valueOf(scheduleID));
        Call<Res> call = intercityApi.cancelConfig(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;

    }

    /**
     * The ids arrive as Strings and are sent unchanged, matching the text form used by
     * queryCancelConfig.
     */
    public Call cancelIntercity(String authToken, String driverId, String scheduleId, String reason, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("driverId", driverId);
        params.put("scheduleID", scheduleId);
        params.put("reason", reason);
        Call<Res> call = intercityApi.cancel(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;

    }


    public Call cancelIntercityOrder(String authToken, String userPhone,
                                     String orderCode, String reason,
                                     Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("driverId", userPhone);
        params.put("orderCode", orderCode);
        params.put("reason", reason);
        Call<Res> call = intercityApi.cancelOrder(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    public Call interCityCheckReceiveCode(String authToken, long driverId, long orderId, String receiveCode, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("driverId", driverId);
        params.put("scheduleID", orderId);
        params.put("receiveCode", receiveCode);
        Call<Res> call = intercityApi.checkReceiveCode(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

    public Call arrivedStation(String authToken, long stationId, long orderId, Callback<Res> cb) {
        final Map<String, Object> params = new HashMap<>(0);
        params.put("stationId", stationId);
        params.put("scheduleID", orderId);
        Call<Res> call = intercityApi.arrivedStation(authToken, AppConfig.getInstance().getNewApiVersion(), params);
        call.enqueue(cb);
        return call;
    }

}
