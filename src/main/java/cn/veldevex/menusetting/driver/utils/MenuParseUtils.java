/*
 * Turns server JSON responses into model objects with Gson. It offers generic single-object
 * parsers, order parsers that attach the nested owner or customer, and list parsers that
 * deserialize each element of one named array in order. Failure handling differs by method: some
 * catch exceptions, log them and return null, while others declare JSONException and let it reach
 * the caller. Several return an empty list when the expected key is absent. All methods are static
 * and share no state; most take their Gson from GsonHelper, but the String overload of parseMode
 * builds a plain Gson.
 */
package cn.veldevex.menusetting.driver.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.model.Announcement;
import cn.veldevex.app.driver.commonlib.model.VehicleBean;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.menusetting.driver.model.Income;
import cn.veldevex.menusetting.driver.model.Withdraw;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;
import cn.veldevex.app.driver.intercity.model.WithdrawOrderDetail;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParseUtils {
    /**
     * Used as the message of the JSONException that parseHistoryOrders throws when an element
     * deserializes to null.
     */
    private final static String ERROR_MSG = "数据解析异常";


    /**
     * Any exception thrown during parsing is caught and logged, and null is returned. A null or
     * empty json string also yields null from Gson.
     */
    public static <T> T parseMode(String json, Class<T> clz) {
        T mode = null;
        try {
            Gson gson = new Gson();
            mode = gson.fromJson(json, clz);
        } catch (Exception e) {
            Log.e("--", e.getMessage());
        }
        return mode;
    }

    /**
     * Reads the string at key and deserializes it. It returns null when jsonObject is null or the
     * value is empty. A missing key makes getString throw, which is caught and printed, so that
     * case also returns null.
     */
    public static <T> T parseMode(JSONObject jsonObject, Class<T> clz, String key) {
        T mode = null;
        try {
            if (jsonObject != null) {
                if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                    Gson gson = GsonHelper.getInstance().getGson();
                    mode = gson.fromJson(jsonObject.getString(key), clz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 查询订单详情
     */
    public static NewOrder parseAppointQueryNewOrderById(JSONObject jsonObject) {
        // Deserializes the whole 'order' object, then parses its 'owner' member on its own and
        // attaches it. Any exception, including a missing 'order' key, is logged and leads to a
        // null return.
        NewOrder order = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            NewOrder parsedOrder = gson.fromJson(jsonObject.getString("order"), NewOrder.class);
            NewOwner owner = null;
            if (jsonObject.getJSONObject("order").has("owner")) {
                owner = gson.fromJson(jsonObject.getJSONObject("order").getString("owner"), NewOwner.class);
            }
            // Turning a null parse into a JSONException sends it to the same catch block, so the
            // caller gets null instead of a half-built order.
            if (parsedOrder == null) {
                throw new JSONException("parseAppointQueryNewOrderById data error!");
            } else {
                // An order that carries id but no orderId gets orderId set equal to id, so callers
                // can read getOrderId either way.
                if (parsedOrder.getOrderId() == null && parsedOrder.getId() != null) {
                    parsedOrder.setOrderId(parsedOrder.getId());
                }
            }
            if (owner != null)
                parsedOrder.setOwner(owner);
            order = parsedOrder;
        } catch (Exception e) {
            LogHelper.e("tag", "parseAppointQueryNewOrderById ==>" + e.getMessage());
        }
        return order;
    }

    /**
     * Follows the same steps as parseAppointQueryNewOrderById; the only difference is the text of
     * the logged message.
     */
    public static NewOrder parseQueryNewOrderById(JSONObject jsonObject) {
        NewOrder order = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            NewOrder parsedOrder = gson.fromJson(jsonObject.getString("order"), NewOrder.class);
            NewOwner owner = null;
            if (jsonObject.getJSONObject("order").has("owner")) {
                owner = gson.fromJson(jsonObject.getJSONObject("order").getString("owner"), NewOwner.class);
            }
            if (parsedOrder == null) {
                throw new JSONException("parseQueryNewOrderById data error!");
            } else {
                if (parsedOrder.getOrderId() == null && parsedOrder.getId() != null) {
                    parsedOrder.setOrderId(parsedOrder.getId());
                }
            }
            if (owner != null)
                parsedOrder.setOwner(owner);
            order = parsedOrder;
        } catch (Exception e) {
            LogHelper.e("tag", "parseQueryNewOrder ==>" + e.getMessage());
        }
        return order;
    }

    //车辆类型列表
    public static List<VehicleBean> parseVehicleList(JSONObject jsonObject) throws JSONException {
        // A null argument gives an empty list. Otherwise a missing 'businessList' throws
        // JSONException to the caller.
        List<VehicleBean> list = new ArrayList<>();
        if (null == jsonObject) {
            return list;
        }
        Gson gson = GsonHelper.getInstance().getGson();
        list = new ArrayList<>();
        JSONArray data = jsonObject.getJSONArray("businessList");
        for (int i = 0; i < data.length(); i++) {
            VehicleBean vehicleBean = gson.fromJson(data.getString(i), VehicleBean.class);
            list.add(vehicleBean);
        }
        return list;
    }

    /**
     * Parses a chartered order and its 'customer'. The customer becomes the owner, gets a chat id
     * of "C" plus its id (id 7 gives "C7"), and its id is copied into the order's ownerId.
     */
    public static CharteredOrder parseCharteredAcceptOrder(JSONObject object) throws JSONException {
        Gson gson = GsonHelper.getInstance().getGson();
        CharteredOrder charteredOrder = null;
        if (object.has("order"))
            charteredOrder = gson.fromJson(object.getString("order"), CharteredOrder.class);
        // isNull is true both for a missing key and for an explicit null, so either case returns
        // the order without an owner. A missing 'order' key makes getJSONObject throw
        // JSONException here.
        if (!object.getJSONObject("order").isNull("customer")) {
            NewOwner owner = gson.fromJson(object.getJSONObject("order").getString("customer"), NewOwner.class);
            owner.setChatId("C" + owner.getId());
            charteredOrder.setOwnerId(owner.getId());
            charteredOrder.setOwner(owner);
        }
        return charteredOrder;
    }

    //查询指派的订单
    public static List<NewOrder> parseAppointedOrders(JSONObject jsonObject) throws JSONException {
        // Each element of 'orders' must be a JSON object, because its 'owner' is read through
        // getJSONObject. A missing 'orders' key, or any element that deserializes to null, throws
        // NullPointerException rather than yielding an empty list, and the orders already parsed
        // are discarded.
        List<NewOrder> orders = new ArrayList<>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (jsonObject.has("orders")) {
            JSONArray data = jsonObject.getJSONArray("orders");
            for (int i = 0; i < data.length(); i++) {
                NewOrder order = gson.fromJson(data.getString(i), NewOrder.class);
                NewOwner owner = null;
                if (data.getJSONObject(i).has("owner")) {
                    owner = gson.fromJson(data.getJSONObject(i).getString("owner"), NewOwner.class);
                }
                if (order == null) {
                    throw new NullPointerException("parseQueryOrder data error!");
                }
                if (owner != null)
                    order.setOwner(owner);
                orders.add(order);
            }
            return orders;
        }
        throw new NullPointerException("parseQueryOrder data error!");
    }

    //解析提现申请列表
    public static List<Withdraw> parseWithdraws(JSONObject jsonObject) throws JSONException {
        // Elements are appended in array order. An absent 'withdraws' key gives an empty list.
        List withdraws = new ArrayList<Withdraw>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (jsonObject.has("withdraws")) {
            JSONArray data = jsonObject.getJSONArray("withdraws");
            for (int i = 0; i < data.length(); i++) {
                Withdraw withdraw = gson.fromJson(data.getString(i), Withdraw.class);
                withdraws.add(withdraw);
            }
        }
        return withdraws;
    }

    /* 解析出账列表 */
    public static List<Income> parseIncomeList(JSONObject data) throws JSONException {
        // Reads the 'charges' array. An absent key gives an empty list.
        List<Income> incomes = new ArrayList<Income>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (data.has("charges")) {
            JSONArray incomesargs = data.getJSONArray("charges");
            for (int i = 0; i < incomesargs.length(); i++) {
                Income income = gson.fromJson(incomesargs.getString(i), Income.class);
                incomes.add(income);
            }
        }
        return incomes;
    }

    /*解析提现账户*/
    public static List<WithdrawMode> parseGetWithdrawMode(JSONObject data) throws JSONException {
        List<WithdrawMode> withdrawModes = new ArrayList<>();
        // getJSONArray throws JSONException when 'withDrawMode' is missing, so unlike
        // parseWithdraws this method does not return an empty list for an absent key. An empty
        // array gives an empty list.
        JSONArray datas = data.getJSONArray("withDrawMode");
        if (datas != null && datas.length() > 0) {
            Gson gson = GsonHelper.getInstance().getGson();
            for (int i = 0; i < datas.length(); i++) {
                WithdrawMode withdrawMode = gson.fromJson(datas.getString(i), WithdrawMode.class);
                withdrawModes.add(withdrawMode);
            }
        }
        return withdrawModes;
    }

    /*解析司机账户*/
    public static Driver parseDriver(JSONObject data) {
        Gson gson = GsonHelper.getInstance().getGson();
        Driver currDriver = null;
        // Builds a Driver from 'driver', then copies the top-level 'sign', 'chatId' and
        // 'driverType' onto it. A JSONException, such as one from a missing key, is caught, and
        // the Driver built so far is returned: null if 'driver' itself failed, partly filled
        // otherwise.
        try {
            currDriver = gson.fromJson(data.getJSONObject("driver").toString(), Driver.class);
            currDriver.setSign(data.getString("sign"));
            currDriver.setChatId(data.getString("chatId"));
            currDriver.setDriverType(data.getInt("driverType"));
            JSONArray carList = data.getJSONObject("driver").getJSONArray("carList");
            // Each car overwrites the values set by earlier cars, so each field ends up holding
            // the last car that has that key. For example, cars [{plateNum:A},{plateNum:B}] leave
            // carNum B. A missing 'carList' is caught like the other JSON errors.
            for (int i = 0; i < carList.length(); i++) {
                JSONObject carObject = carList.getJSONObject(i);
                if (carObject.has("plateNum")) {
                    currDriver.setCarNum(carObject.getString("plateNum"));
                }
                if (carObject.has("licenseNum")) {
                    currDriver.setLicenseNum(carObject.getString("licenseNum"));
                }
                if (carObject.has("carDescription")) {
                    currDriver.setCarDescription(carObject.getString("carDescription"));
                }
            }
            return currDriver;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currDriver;
    }

    public static String parseToken(JSONObject jsonObject) {
        String token = null;
        try {
            // A missing 'token' key is logged and returns null.
            token = jsonObject.getString("token");
        } catch (JSONException e) {
            LogHelper.e("tag", e.getMessage());
        }
        return token;
    }


    //历史订单
    public static List<NewOrder> parseHistoryOrders(JSONObject jsonObject) throws JSONException {
        // A missing 'orders' key or an empty array returns an empty list. An element that
        // deserializes to null throws JSONException(ERROR_MSG), and the orders parsed so far are
        // discarded.
        List<NewOrder> orders = new ArrayList<>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (jsonObject.has("orders")) {
            JSONArray data = jsonObject.getJSONArray("orders");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    NewOrder order = gson.fromJson(data.getString(i), NewOrder.class);
                    if (data.getJSONObject(i).has("owner")) {
                        NewOwner owner = gson.fromJson(data.getJSONObject(i).getString("owner"), NewOwner.class);
                        // The owner is attached only when both parses succeeded; a null order is
                        // rejected just below.
                        if (order != null && owner != null)
                            order.setOwner(owner);
                    }
                    if (order == null) {
                        throw new JSONException(ERROR_MSG);
                    }
                    orders.add(order);
                }
            }
            return orders;
        }
        return orders;
    }

    //获取提现订单详情
    public static List<WithdrawOrderDetail> parseQueryWithdrawOrderDetail(JSONObject data) throws JSONException {
        List<WithdrawOrderDetail> withdrawOrderDetail = new ArrayList<>();
        Gson gson = GsonHelper.getInstance().getGson();
        // An absent 'withdrawOrderDetail' key gives an empty list; otherwise each element is
        // deserialized in order.
        if (data.has("withdrawOrderDetail")) {
            JSONArray orderDetail = data.getJSONArray("withdrawOrderDetail");
            for (int i = 0; i < orderDetail.length(); i++) {
                WithdrawOrderDetail detail = gson.fromJson(orderDetail.getString(i), WithdrawOrderDetail.class);
                withdrawOrderDetail.add(detail);
            }
        }
        return withdrawOrderDetail;
    }

    // 获取公告列表
    public static List<Announcement> parseAnnouncements(JSONObject data) throws JSONException {
        List<Announcement> withdrawOrderDetailList = new ArrayList<Announcement>();

        Gson gson = GsonHelper.getInstance().getGson();
        // Each element of 'messageList' becomes an Announcement. An absent key gives an empty
        // list.
        if (data.has("messageList")) {
            JSONArray appointOrdersArray = data.getJSONArray("messageList");
            for (int i = 0; i < appointOrdersArray.length(); i++) {
                Announcement withdrawOrderDetail = gson.fromJson(appointOrdersArray.getString(i), Announcement.class);
                withdrawOrderDetailList.add(withdrawOrderDetail);
            }
        }

        return withdrawOrderDetailList;
    }
}
