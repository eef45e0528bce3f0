/*
 * Turns JSON responses and pushed message strings into the app's order, driver, bill, label,
 * message and position objects. Most methods hand a nested field's JSON text to the Gson instance
 * from GsonHelper, while the two daiJia parsers and parseDaiJiaOrderFromWNS build a plain new
 * Gson. Many then adjust the result: they copy id into orderId or back, attach a separately parsed
 * owner or customer, or copy fields from a car list onto the driver. All methods are static, and
 * the class has no fields, so calls need no set order. Failure handling differs by method: some
 * catch, log or print, and return null, an empty list or -1, while others declare JSONException
 * and pass it to the caller.
 */
package cn.veldevex.app.driver.utills;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.model.BusinessType;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.EvaluationLabel;
import cn.veldevex.app.driver.model.NoticeArticle;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.model.OwnerPosition;
import cn.veldevex.app.driver.model.ResultDataModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 解析 http 相关
 */
public class ParseUtil {

    /**
     * 解析 查询订单详情（含乘客信息），失败返回null
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parseQueryNewOrderById(JSONObject resultObject) {
        // newOrder stays null unless both the order and its owner parse. Every exception,
        // including the JSONException thrown below, is caught, so callers get null instead of an
        // exception.
        NewOrder newOrder = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            // The "order" field is read as text and parsed again by Gson as a separate document.
            // If the key is missing, getString throws, and the catch below returns null.
            NewOrder parsedOrder = gson.fromJson(resultObject.getString("order"), NewOrder.class);
            NewOwner newOwner = null;
            // The owner is looked for inside the order object, not at the top level. An order
            // without an "owner" key leaves newOwner null and fails the check that follows.
            if (resultObject.getJSONObject("order").has("owner")) {
                newOwner = gson.fromJson(resultObject.getJSONObject("order").getString("owner"), NewOwner.class);
            }
            if (parsedOrder != null && newOwner != null) {
                // Fills orderId from id only when orderId is absent. For example, an order with id
                // 42 and no orderId leaves with orderId 42, while an order that already has an
                // orderId keeps it.
                if (parsedOrder.getOrderId() == null && parsedOrder.getId() != null) {
                    parsedOrder.setOrderId(parsedOrder.getId());
                }
                parsedOrder.setOwner(newOwner);
                newOrder = parsedOrder;
            } else {
                // Thrown only so that a missing order or owner goes through the same logging path
                // as malformed JSON and ends as a null result.
                throw new JSONException("parseQueryNewOrderById data error!");
            }
        } catch (Exception exception) {
            LogHelper.e("tag", "parseQueryNewOrder ==>" + exception.getMessage());
        }
        return newOrder;
    }

    /**
     * 司机登陆后解析司机信息和车辆信息, 成功返回Driver，失败返回null
     *
     * @return
     */
    public static Driver parseDriver(JSONObject resultObject) {
        // No result variable starts as null here, because every path either assigns the parsed
        // driver or sets null in the catch.
        Driver driver;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            // The whole "driver" object is parsed first. The sign and chatId then come from the
            // top level beside it and are required: if either is missing, getString throws and the
            // method returns null.
            driver = gson.fromJson(resultObject.getJSONObject("driver").toString(), Driver.class);
            driver.setSign(resultObject.getString("sign"));
            driver.setChatId(resultObject.getString("chatId"));
            // driverType is optional in the response. When it is absent, the driver keeps whatever
            // type Gson set from the driver object.
            if (resultObject.has("driverType")) {
                driver.setDriverType(resultObject.getInt("driverType"));
                // For driverType 999, the id is replaced by the driver object's "driverid" field.
                // optLong gives 0 when that key is missing instead of throwing.
                if (driver.getDriverType() == 999) {
                    driver.setId(resultObject.getJSONObject("driver").optLong("driverid"));
                }
            }
            // Every car in carList writes into the same driver fields, so with several cars the
            // last one holding a key wins. For example, cars [{plateNum:A},{plateNum:B}] leave
            // carNum as B.
            if (resultObject.getJSONObject("driver") != null && resultObject.getJSONObject("driver").has("carList")) {
                JSONArray carList = resultObject.getJSONObject("driver").getJSONArray("carList");
                if (carList != null) {
                    for (int i = 0; i < carList.length(); i++) {
                        JSONObject carInfoJson = carList.getJSONObject(i);
                        if (carInfoJson.has("plateNum")) {
                            driver.setCarNum(carInfoJson.getString("plateNum"));
                        }
                        if (carInfoJson.has("licenseNum")) {
                            driver.setLicenseNum(carInfoJson.getString("licenseNum"));
                        }
                        if (carInfoJson.has("carid")) {
                            driver.setCarId(carInfoJson.getLong("carid"));
                        }
                        if (carInfoJson.has("carDescription")) {
                            // For driverType 999 the car list's description is skipped, and the
                            // value Gson took from the driver object is kept.
                            if (driver.getDriverType() != 999) {
                                driver.setCarDescription(carInfoJson.getString("carDescription"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException thrown after the driver was built, such as a missing sign, throws
            // the partly filled driver away so that no half-parsed driver is returned.
            driver = null;
            e.printStackTrace();
        }
        return driver;
    }

    /**
     * 解析token, 成功返回token，失败返回null
     *
     * @param resultObject
     * @return
     */
    public static String parseToken(JSONObject resultObject) {
        // A missing "token" key gives null. Unlike parseRefreshToken, this method does not check
        // the argument, so callers must pass a non-null object.
        String token = null;
        try {
            token = resultObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 解析评价验证正确返回的评价标签
     *
     * @param jsonArray
     * @return
     * @throws JSONException
     */
    public static List<EvaluationLabel> parseEvaluationLabel(JSONArray jsonArray) throws JSONException {
        // Each element is turned back into JSON text and parsed on its own. An element that fails
        // throws JSONException out of the method, so no partial list is returned. An empty array
        // gives an empty list.
        List<EvaluationLabel> evaluationLabels = new ArrayList<EvaluationLabel>();
        Gson gson = GsonHelper.getInstance().getGson();
        for (int i = 0; i < jsonArray.length(); i++) {
            evaluationLabels.add(gson.fromJson(jsonArray.getString(i), EvaluationLabel.class));
        }
        return evaluationLabels;
    }

    /**
     * 解析评价验证正确返回的评价标签
     *
     * @param resultObject
     * @return
     * @throws JSONException
     */
    public static HashMap<String, List<EvaluationLabel>> parseEvaluationLabelFromRating(JSONObject resultObject) throws JSONException {
        // Each key from "one" to "five" is added only when it is present and not JSON null, so the
        // map holds zero to five entries. For example, {"one":[...],"three":null} gives a map with
        // only "one". A present value that is not an array throws to the caller, and a null
        // argument gives an empty map.
        HashMap<String, List<EvaluationLabel>> labelMap = new HashMap<String, List<EvaluationLabel>>();
        if (resultObject != null) {
            if (resultObject.has("one") && !resultObject.isNull("one")) {
                labelMap.put("one", ParseUtil.parseEvaluationLabel(resultObject.getJSONArray("one")));
            }
            if (resultObject.has("two") && !resultObject.isNull("two")) {
                labelMap.put("two", ParseUtil.parseEvaluationLabel(resultObject.getJSONArray("two")));
            }
            if (resultObject.has("three") && !resultObject.isNull("three")) {
                labelMap.put("three", ParseUtil.parseEvaluationLabel(resultObject.getJSONArray("three")));
            }
            if (resultObject.has("four") && !resultObject.isNull("four")) {
                labelMap.put("four", ParseUtil.parseEvaluationLabel(resultObject.getJSONArray("four")));
            }
            if (resultObject.has("five") && !resultObject.isNull("five")) {
                labelMap.put("five", ParseUtil.parseEvaluationLabel(resultObject.getJSONArray("five")));
            }
        }
        return labelMap;
    }

    /**
     * 解析刷新token, 成功返回token，失败返回null
     *
     * @param resultObject
     * @return
     */
    public static String parseRefreshToken(JSONObject resultObject) {
        // Behaves like parseToken, but a null argument returns null instead of reaching getString.
        String token = null;
        try {
            if (resultObject != null) {
                token = resultObject.getString("token");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 解析消费明细,账单
     *
     * @param resultObject
     * @return
     */
    public static CarBill parseCarBill(JSONObject resultObject) {
        // Only a JSONException from a missing "order" field is caught and logged, leaving null.
        // Errors that Gson itself throws while parsing the text pass to the caller.
        CarBill bill = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            bill = gson.fromJson(resultObject.getString("order"), CarBill.class);
        } catch (JSONException e) {
            LogHelper.e("parseCarBill", e.getMessage());
        }
        return bill;
    }

    /**
     * 解析消费明细,账单
     *
     * @param resultObject
     * @return
     */
    public static CarBill parseCarBillFromOrderCost(JSONObject resultObject) {
        // Same as parseCarBill, except that the bill is read from the "orderCostDetail" field
        // instead of "order".
        CarBill bill = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            bill = gson.fromJson(resultObject.getString("orderCostDetail"), CarBill.class);
        } catch (JSONException e) {
            LogHelper.e("parseCarBill", e.getMessage());
        }
        return bill;
    }

    /**
     * 解析wns刷新签名
     *
     * @param resultObject
     * @return
     */
    public static String parseSign(JSONObject resultObject) {
        // Returns the top-level "sign" string. It returns null when the argument is null or has no
        // sign.
        String sign = null;
        try {
            if (resultObject != null) {
                sign = resultObject.getString("sign");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 解析 Taxi / DaiJia 状态推送的orders
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parsePollingNewOrder(JSONObject resultObject) {
        // Only the first element of the "status" array is parsed, and any later elements are
        // ignored. A missing key or an empty array returns null.
        NewOrder newOrder = null;
        try {
            if (resultObject != null) {
                if (resultObject.has("status")) {
                    JSONArray array = resultObject.getJSONArray("status");
                    if (array != null && array.length() > 0) {
                        newOrder = GsonHelper.getInstance().getGson().fromJson(array.getString(0), NewOrder.class);
                        // id is overwritten with the parsed orderId every time, so an id present
                        // in the payload is replaced by the orderId value.
                        newOrder.setId(newOrder.getOrderId());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newOrder;
    }

    /**
     * 解析Taxi 状态变更摇询orders
     *
     * @param resultObject
     * @return
     */
    public static OrderTripInfo parsePollingCurrentCost(JSONObject resultObject) {
        // Uses the same first-element rule as parsePollingNewOrder, but for the "cost" array, and
        // it makes no id adjustment.
        OrderTripInfo orderTripInfo = null;
        try {
            if (resultObject != null) {
                if (resultObject.has("cost")) {
                    JSONArray array = resultObject.getJSONArray("cost");
                    if (array != null && array.length() > 0) {
                        orderTripInfo = GsonHelper.getInstance().getGson().fromJson(array.getString(0), OrderTripInfo.class);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderTripInfo;
    }

    /**
     * 解析Taxi 轮询orderTripInfo，计价信息
     *
     * @param resultObject
     * @return
     */
    public static OrderTripInfo parseTaxiPollingOrderTripInfo(JSONObject resultObject) {
        OrderTripInfo orderTripInfo = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            // An orderId of 0 means no order. Without a "status" object, or with status.orderId
            // equal to 0, no cost is parsed and null is returned.
            long orderId = 0L;
            if (resultObject.has("status")) {
                JSONObject statusObject = resultObject.getJSONObject("status");
                // getLong throws when status has no orderId. The catch below then leaves the
                // result null.
                orderId = statusObject.getLong("orderId");
            }
            if (orderId != 0L && resultObject.has("cost")) {
                // Here "cost" is read as a single object, while parsePollingCurrentCost reads a
                // "cost" array.
                orderTripInfo = gson.fromJson(resultObject.getString("cost"), OrderTripInfo.class);
                if (orderTripInfo != null && orderId != 0) {
                    // Both ids are taken from status, whatever the cost object held. For example,
                    // status {orderId: 7} gives a trip info with id 7 and orderId 7.
                    orderTripInfo.setId(orderId);
                    orderTripInfo.setOrderId(orderId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderTripInfo;
    }

    /**
     * 解析进行中订单的计价信息
     *
     * @param resultObject
     * @return
     */
    public static OrderTripInfo parseCurrentCost(JSONObject resultObject) {
        OrderTripInfo orderTripInfo = null;
        try {
            if (resultObject != null) {
                if (resultObject.has("orders")) {
                    Gson gson = GsonHelper.getInstance().getGson();
                    JSONArray array = resultObject.getJSONArray("orders");
                    // Only the first entry of "orders" is parsed. An empty array leaves the result
                    // null and skips the id adjustment.
                    if (array != null && array.length() > 0) {
                        orderTripInfo = gson.fromJson(array.getString(0), OrderTripInfo.class);
                    }
                    if (orderTripInfo != null) {
                        // Copies whichever of id or orderId is non-zero into the other. For
                        // example, id 15 with orderId 0 becomes 15 and 15. When both are non-zero,
                        // or both are 0, nothing changes.
                        if (orderTripInfo.getId() != 0 && orderTripInfo.getOrderId() == 0) {
                            orderTripInfo.setOrderId(orderTripInfo.getId());
                        } else if (orderTripInfo.getId() == 0 && orderTripInfo.getOrderId() != 0) {
                            orderTripInfo.setId(orderTripInfo.getOrderId());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderTripInfo;
    }

    /**
     * 解析从WNS拉取的指派订单
     *
     * @param dataObject
     * @return
     */
    public static NewOrder parseAppointedOrderFromWnsData(String dataObject) {
        // The same string is parsed twice: once by Gson into the order, and once into a JSONObject
        // to pull out the nested "customer".
        NewOrder newOrder = null;
        NewOwner newOwner = null;
        try {
            // Null or empty input skips all parsing and returns null without an error.
            if (!TextUtils.isEmpty(dataObject)) {
                Gson gson = GsonHelper.getInstance().getGson();
                newOrder = gson.fromJson(dataObject, NewOrder.class);
                JSONObject jsonObject = new JSONObject(dataObject);
                if (jsonObject.has("customer")) {
                    newOwner = gson.fromJson(jsonObject.getString("customer"), NewOwner.class);
                }
                // The customer becomes the order's owner, and ownerId is copied from the
                // customer's id. A missing customer raises a JSONException that the catch turns
                // into a null result.
                if (newOrder != null && newOwner != null) {
                    newOrder.setOwner(newOwner);
                    newOrder.setOwnerId(newOwner.getId());
                } else {
                    throw new JSONException("parseAppointedOrderFromWns NewOwner is null");
                }
            }
        } catch (JSONException e) {
            // Clears the order so that an order parsed before the customer check failed is not
            // returned.
            newOrder = null;
            e.printStackTrace();
        }
        return newOrder;
    }

    /**
     * 从wns信息解析包车订单查询包车详情
     *
     * @param data
     * @return
     */
    public static NewOrder parseCharteredOrderFromBoardOrderWnsData(String data) {
        // This method has no try block: an empty string returns null, but exceptions from Gson
        // pass to the caller.
        NewOrder charteredOrder = null;
        if (!TextUtils.isEmpty(data)) {
            Gson gson = GsonHelper.getInstance().getGson();
            charteredOrder = gson.fromJson(data, NewOrder.class);
        }
        return charteredOrder;
    }

    /**
     * 解析从wns拉取的接活页的订单信息
     *
     * @param resultObject
     * @return
     */
    public static List<NewOrder> parseAppointedOrders(JSONObject resultObject) {
        // The catch sits outside the loop, so one bad element stops parsing but keeps the orders
        // already added. For example, if the second of three orders lacks a customer, the list
        // holds only the first.
        List<NewOrder> newOrders = new ArrayList<NewOrder>();
        try {
            //可指派的订单
            if (resultObject.has("orders")) {
                Gson gson = GsonHelper.getInstance().getGson();
                JSONArray array1 = resultObject.getJSONArray("orders");
                for (int i = 0; i < array1.length(); i++) {
                    NewOrder newOrder = gson.fromJson(array1.getString(i), NewOrder.class);
                    NewOwner newOwner = null;
                    // Each element is read twice: as text for Gson, and as a JSONObject to check
                    // for and extract "customer".
                    if (array1.getJSONObject(i).has("customer")) {
                        newOwner = gson.fromJson(array1.getJSONObject(i).getString("customer"), NewOwner.class);
                    }
                    if (newOrder != null && newOwner != null) {
                        newOrder.setOwner(newOwner);
                        newOrder.setOwnerId(newOwner.getId());
                        // Only orders that have both a parsed body and a customer are added. Each
                        // one gets its owner and ownerId set first.
                        newOrders.add(newOrder);
                    } else {
                        throw new JSONException("parseAppointedOrders data error!");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newOrders;
    }

    /**
     * 接受指派包车订单
     * @param charterOrderObject
     * @return
     */
    public static CharteredOrder parseCharteredAcceptOrder(JSONObject charterOrderObject) {
        // The catch takes every Exception type. Without an "order" key, getJSONObject throws after
        // charteredOrder stays null, so null is returned.
        CharteredOrder charteredOrder = null;
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            if(charterOrderObject.has("order")){
                charteredOrder = gson.fromJson(charterOrderObject.getString("order"), CharteredOrder.class);
            }
            // An order without a customer is returned with no owner, while the NewOrder parsers in
            // this class reject that case.
            if(charterOrderObject.getJSONObject("order").has("customer")){
                NewOwner newOwner = gson.fromJson(charterOrderObject.getJSONObject("order").getString("customer"), NewOwner.class);
                // The owner's chatId is built as "C" followed by its id. For example, id 123 gives
                // "C123".
                newOwner.setChatId("C"+newOwner.getId());
                charteredOrder.setOwnerId(newOwner.getId());
                charteredOrder.setOwner(newOwner);
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return charteredOrder;
    }

    /**
     * 解析出租车可接的订单列表
     *
     * @param orderTripInfoObject
     * @return
     */
    public static List<NewOrder> parseTaxiUsableOrders(JSONObject orderTripInfoObject) {
        // Each element of "orders" becomes a NewOrder as is, with no owner and no id adjustment. A
        // failing element stops the loop and keeps the earlier ones.
        List<NewOrder> orderTripInfos = new ArrayList<NewOrder>();
        try {
            if (orderTripInfoObject.has("orders")) {
                Gson gson = GsonHelper.getInstance().getGson();
                JSONArray array = orderTripInfoObject.getJSONArray("orders");
                for (int i = 0; i < array.length(); i++) {
                    NewOrder orderTripInfo = gson.fromJson(array.getString(i), NewOrder.class);
                    orderTripInfos.add(orderTripInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderTripInfos;
    }

    /**
     * 解析从WNS拉取的出租车订单信息
     *
     * @param data
     * @return
     */
    public static NewOrder parseTaxiOrderFromWNS(String data) {
        // Null or empty input returns null. The JSONException thrown for a null parse result is
        // caught below, so callers see null.
        NewOrder newOrder = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = GsonHelper.getInstance().getGson();
                newOrder = gson.fromJson(data, NewOrder.class);
                if (newOrder != null) {
                    // The id handling is left to OrderUtils.setOrderId and is not done inline as
                    // in the other parsers here.
                    OrderUtils.setOrderId(newOrder);
                } else {
                    throw new JSONException("parseTaxiOrderFromWNS order is null!!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newOrder;
    }

    /**
     * 解析从网络拉取的后台当前订单的订单信息
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parseTaxiCurrentOrder(JSONObject resultObject) throws JSONException {
        // Exceptions pass to the caller. A missing "orders" key or an empty array returns null,
        // and one element is parsed with its owner. More than one element throws: for example, []
        // gives null, [a] gives a, and [a,b] throws.
        NewOrder newOrder = null;
        NewOwner newOwner = null;
        if (resultObject.has("orders")) {
            Gson gson = GsonHelper.getInstance().getGson();
            JSONArray array = resultObject.getJSONArray("orders");
            if (array != null && array.length() == 1) {
                JSONObject orderJson = array.getJSONObject(0);
                newOrder = gson.fromJson(orderJson.toString(), NewOrder.class);
                if (orderJson.has("owner")) {
                    newOwner = gson.fromJson(orderJson.getString("owner"), NewOwner.class);
                }
                // The single order must carry an "owner" object; without one the method throws
                // instead of returning an order with no owner.
                if (newOrder != null && newOwner != null) {
                    newOrder.setOwner(newOwner);
                } else {
                    throw new JSONException("parseTaxiCurrentOrder data error!");
                }
            } else if (array != null && array.length() > 1) {
                throw new JSONException("parseTaxiCurrentOrder return order not unique!!");
            }
        }
        return newOrder;
    }

    /**
     * 解析Taxi当前订单的计价信息
     *
     * @param resultObject
     * @return
     */
    public static OrderTripInfo parseTaxiCurrentCost(JSONObject resultObject) {
        // Parses the "order" field as trip and cost data, not as a NewOrder. A missing key returns
        // null.
        OrderTripInfo orderTripInfo = null;
        try {
            if (resultObject.has("order")) {
                Gson gson = GsonHelper.getInstance().getGson();
                orderTripInfo = gson.fromJson(resultObject.getString("order"), OrderTripInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderTripInfo;
    }

    /**
     * 解析Taxi的WNS pollingOrder
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parseTaxiPollingOrder(JSONObject resultObject) {
        // Here "status" is one object, whereas parsePollingNewOrder reads it as an array and takes
        // its first element.
        NewOrder newOrder = null;
        try {
            if (resultObject.has("status")) {
                Gson gson = GsonHelper.getInstance().getGson();
                newOrder = gson.fromJson(resultObject.getString("status"), NewOrder.class);
                OrderUtils.setOrderId(newOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newOrder;
    }


    /**
     * 解析司机详情及车辆信息
     *
     * @param resultObject
     * @return
     */
    public static Driver parseWalkerInfo(JSONObject resultObject) throws JSONException {
        // Parses like parseDriver but without sign, chatId, driverType or carId. carDescription is
        // copied every time, and a JSONException passes to the caller. A missing "driver" returns
        // null.
        Driver driver = null;
        Gson gson = GsonHelper.getInstance().getGson();
        if(resultObject.has("driver")){
            driver = gson.fromJson(resultObject.getString("driver"), Driver.class);
            if (resultObject.getJSONObject("driver").has("carList")) {
                JSONArray carList = resultObject.getJSONObject("driver").getJSONArray("carList");
                // As in parseDriver, each car overwrites the same driver fields, so the last car
                // holding a key wins.
                for (int i = 0; i < carList.length(); i++) {
                    JSONObject carInfoJson = carList.getJSONObject(i);
                    if (carInfoJson.has("plateNum")) {
                        driver.setCarNum(carInfoJson.getString("plateNum"));
                    }
                    if (carInfoJson.has("licenseNum")) {
                        driver.setLicenseNum(carInfoJson.getString("licenseNum"));
                    }
                    if (carInfoJson.has("carDescription")) {
                        driver.setCarDescription(carInfoJson.getString("carDescription"));
                    }
                }
            }
        }
        return driver;
    }

    /**
     * 解析当前订单详情
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parseQueryCurrentOrder(JSONObject resultObject) throws JSONException {
        // Follows the same rules as parseTaxiCurrentOrder: zero orders give null, one gives the
        // order with its owner, and more than one throws. In addition, a null argument returns
        // null.
        NewOrder newOrder = null;
        NewOwner newOwner = null;
        if (resultObject != null && resultObject.has("orders")) {
            Gson gson = GsonHelper.getInstance().getGson();
            JSONArray array = resultObject.getJSONArray("orders");
            if (array != null && array.length() == 1) {
                newOrder = gson.fromJson(array.getString(0), NewOrder.class);
                if (array.getJSONObject(0).has("owner")) {
                    newOwner = gson.fromJson(array.getJSONObject(0).getString("owner"), NewOwner.class);
                }
                if (newOrder != null && newOwner != null) {
                    newOrder.setOwner(newOwner);
                } else {
                    throw new JSONException("parseQueryCurrentOrder data error!");
                }
            } else if (array != null && array.length() > 1) {
                throw new JSONException("parseQueryCurrentOrder return order not unique!!");
            }
        }
        return newOrder;
    }

    /**
     * 解析扫码得到的订单详情
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parseScanOrder(JSONObject resultObject) throws JSONException {
        // Every exception, including the one thrown below for a null parse, is caught here, so a
        // bad response gives null. Unlike parseQueryNewOrderById, no owner is required.
        NewOrder newOrder = null;
        try {
            newOrder = GsonHelper.getInstance().getGson().fromJson(resultObject.getString("order"), NewOrder.class);
            if (newOrder != null) {
                // Fills orderId from id only when orderId is absent; an orderId that is already
                // present is left alone.
                if (newOrder.getOrderId() == null && newOrder.getId() != null) {
                    newOrder.setOrderId(newOrder.getId());
                }
            } else {
                throw new JSONException("parseScanOrder data error!");
            }
        } catch (Exception exception) {
            LogHelper.e("tag", "parseScanOrder ==>" + exception.getMessage());
            newOrder = null;
        }
        return newOrder;
    }

    /**
     * 解析 典验返回结果
     *
     * @param jsonString
     * @return
     */
    public static ResultDataModel parseDianYanValidation(String jsonString) {
        // The whole string is parsed into a ResultDataModel. Empty input, or any exception, which
        // is logged, gives null.
        ResultDataModel result = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                result = GsonHelper.getInstance().getGson().fromJson(jsonString, ResultDataModel.class);
            }
        } catch (Exception exception) {
            LogHelper.e("tag", "parseDianYan ==>" + exception.getMessage());
        }
        return result;
    }

    /**
     * 解析获取到所有的业务类型
     *
     * @param resultObject
     * @return
     * @throws JSONException
     */
    public static List<BusinessType> parseBusinessType(JSONObject resultObject) throws JSONException {
        // A null argument returns an empty list. A missing "businessList" key throws JSONException
        // to the caller.
        List<BusinessType> businessTypes = new ArrayList<BusinessType>();
        if (resultObject == null) {
            return businessTypes;
        }
        Gson gson = GsonHelper.getInstance().getGson();
        // The list filled by the loop is the one returned. The list created above is returned only
        // for a null argument.
        List<BusinessType> lists = new ArrayList<BusinessType>();
        JSONArray array = resultObject.getJSONArray("businessList");
        for (int i = 0; i < array.length(); i++) {
            lists.add(gson.fromJson(array.getString(i), BusinessType.class));
        }
        return lists;
    }

    /**
     * 解析从WNS拉取的订单指派信息的Order的Id
     *
     * @param data
     * @return
     */
    public static long parseOrderIdFromOrderGrabWnsData(String data) {
        // -1 means no id was found: input was empty, some part of the seqOrder.order.orderId path
        // was missing, or parsing failed. For example, {"seqOrder":{"order":{"orderId":9}}} gives
        // 9.
        long orderId = -1;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("seqOrder")) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("seqOrder");
                    if (jsonObject2 != null && jsonObject2.has("order")) {
                        JSONObject object = jsonObject2.getJSONObject("order");
                        if (object != null && object.has("orderId")) {
                            orderId = object.getLong("orderId");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderId;
    }

    /**
     * 解析从WNS拉取的订单指派信息
     *
     * @param data
     * @return
     */
    public static NewOrder parseOrderFromWnsData(String data) {
        // Follows the same seqOrder.order path as parseOrderFromOrderGrabWnsData, but parses the
        // whole order object and not just its id.
        NewOrder newOrder = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("seqOrder")) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("seqOrder");
                    if (jsonObject2 != null && jsonObject2.has("order")) {
                        Gson gson = GsonHelper.getInstance().getGson();
                        newOrder = gson.fromJson(jsonObject2.getString("order"), NewOrder.class);
                        // Copies whichever of id or orderId is present into the other. For
                        // example, orderId 9 with no id gives id 9. When both are present, or both
                        // are null, they stay as they are.
                        if (newOrder.getId() == null && newOrder.getOrderId() != null) {
                            newOrder.setId(newOrder.getOrderId());
                        } else if (newOrder.getId() != null && newOrder.getOrderId() == null) {
                            newOrder.setOrderId(newOrder.getId());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newOrder;
    }

    /**
     * 解析从WNS拉取的订单指派信息
     *
     * @param data
     * @return
     */
    public static NewOrder parseOrderFromGrabOrderWnsData(String data) {
        // Here the whole string is the order, with no seqOrder wrapper. The ids are synced the
        // same way as in parseOrderFromWnsData, and every exception is caught.
        NewOrder newOrder = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = GsonHelper.getInstance().getGson();
                newOrder = gson.fromJson(data, NewOrder.class);
                if (newOrder.getId() == null && newOrder.getOrderId() != null) {
                    newOrder.setId(newOrder.getOrderId());
                } else if (newOrder.getId() != null && newOrder.getOrderId() == null) {
                    newOrder.setOrderId(newOrder.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newOrder;
    }

    /**
     * 解析公告文章列表
     *
     * @param resultObject
     * @return
     */
    public static List<NoticeArticle> queryNoticeArticle(JSONObject resultObject) throws JSONException {
        // A missing "list" key gives an empty list. An element that fails throws JSONException to
        // the caller with no partial list.
        List<NoticeArticle> noticeArticles = new ArrayList<NoticeArticle>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (resultObject.has("list")) {
            JSONArray array = resultObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                noticeArticles.add(gson.fromJson(array.getString(i), NoticeArticle.class));
            }
        }
        return noticeArticles;
    }

    /**
     * 解析系统消息列表
     *
     * @param resultObject
     * @return
     * @throws JSONException
     */
    public static List<SystemMessage> selectDriverMessage(JSONObject resultObject) throws JSONException {
        // Uses the same pattern as queryNoticeArticle, reading from "messageList" instead of
        // "list".
        List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (resultObject.has("messageList")) {
            JSONArray array = resultObject.getJSONArray("messageList");
            for (int i = 0; i < array.length(); i++) {
                systemMessages.add(gson.fromJson(array.getString(i), SystemMessage.class));
            }
        }
        return systemMessages;
    }

    /**
     * 解析乘客位置信息
     *
     * @param resultObject
     * @return
     */
    public static OwnerPosition parseOwnerPosition(JSONObject resultObject) {
        // Only the first entry of the "cusPos" array is used. A null argument, a missing key or an
        // empty array returns null.
        OwnerPosition ownerPosition = null;
        try {
            if (resultObject != null) {
                if (resultObject.has("cusPos")) {
                    JSONArray array = resultObject.getJSONArray("cusPos");
                    if (array != null && array.length() > 0) {
                        ownerPosition = GsonHelper.getInstance().getGson().fromJson(array.getString(0), OwnerPosition.class);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ownerPosition;
    }


    /**
     * 拉取可抢活页的订单信息
     *
     * @param resultObject
     * @return
     */
    public static List<NewOrder> parseDaiJiaUsableOrders(JSONObject resultObject) {
        // Uses a new default Gson instead of the GsonHelper instance, so settings made on that
        // shared instance do not apply here.
        List<NewOrder> daiJiaOrders = new ArrayList<NewOrder>();
        try {
            if (resultObject.has("orders")) {
                Gson gson1 = new Gson();
                JSONArray array = resultObject.getJSONArray("orders");
                for (int i = 0; i < array.length(); i++) {
                    NewOrder orderBasicInfo = gson1.fromJson(array.getString(i), NewOrder.class);
                    daiJiaOrders.add(orderBasicInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return daiJiaOrders;
    }

    /**
     * 接受代驾抢单的订单信息，没有乘客信息时返回null
     *
     * @param resultObject
     * @return
     */
    public static NewOrder parseDaiJiaAcceptOrder(JSONObject resultObject) throws JSONException {
        // Returns null when there is no "order" key or the order has no "owner". A JSONException
        // passes to the caller.
        Gson gson = new Gson();
        NewOrder newOrder = null;
        if (resultObject.has("order")) {
            NewOrder parsedOrder = gson.fromJson(resultObject.getString("order"), NewOrder.class);
            if (resultObject.getJSONObject("order").has("owner")) {
                NewOwner newOwner = gson.fromJson(resultObject.getJSONObject("order").getString("owner"), NewOwner.class);
                parsedOrder.setOwner(newOwner);
                newOrder = parsedOrder;
            }
        }
        return newOrder;
    }

    /**
     * 解析从WNS拉取的代驾订单信息
     *
     * @param data
     * @return
     */
    public static NewOrder parseDaiJiaOrderFromWNS(String data) {
        // Works like parseTaxiOrderFromWNS, but parses with a new default Gson instead of the
        // GsonHelper instance.
        NewOrder newOrder = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                newOrder = gson.fromJson(data, NewOrder.class);
                if (newOrder != null) {
                    OrderUtils.setOrderId(newOrder);
                } else {
                    throw new JSONException("parseTaxiOrderFromWNS order is null!!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newOrder;
    }

}
