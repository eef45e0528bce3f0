package cn.veldevex.app.driver.commonlib.utils;

import cn.veldevex.app.driver.commonlib.model.DriverAdjustField;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 解析 http 相关（公共库用到的部分）。数据格式不对时抛出 JSONException，由调用方处理。
 */
public class ParseUtil {

    /**
     * 解析 查询订单详情（含乘客信息），没有乘客信息时返回null
     */
    public static NewOrder parseQueryNewOrderById(JSONObject resultObject) throws JSONException {
        JSONObject orderObject = resultObject.getJSONObject("order");
        if (!orderObject.has("owner")) {
            return null;
        }
        Gson gson = GsonHelper.getInstance().getGson();
        NewOrder newOrder = gson.fromJson(orderObject.toString(), NewOrder.class);
        NewOwner newOwner = gson.fromJson(orderObject.getString("owner"), NewOwner.class);
        if (newOrder == null || newOwner == null) {
            return null;
        }
        // orderId 为空时用 id 补上
        if (newOrder.getOrderId() == null && newOrder.getId() != null) {
            newOrder.setOrderId(newOrder.getId());
        }
        newOrder.setOwner(newOwner);
        return newOrder;
    }

    /**
     * 解析包车订单，没有 customer 时不设置乘客
     */
    public static CharteredOrder parseCharteredAcceptOrder(JSONObject resultObject) throws JSONException {
        JSONObject orderObject = resultObject.getJSONObject("order");
        Gson gson = GsonHelper.getInstance().getGson();
        CharteredOrder charteredOrder = gson.fromJson(orderObject.toString(), CharteredOrder.class);
        if (charteredOrder != null && !orderObject.isNull("customer")) {
            NewOwner newOwner = gson.fromJson(orderObject.getString("customer"), NewOwner.class);
            // 聊天id为乘客id加前缀"C"
            newOwner.setChatId("C" + newOwner.getId());
            charteredOrder.setOwnerId(newOwner.getId());
            charteredOrder.setOwner(newOwner);
        }
        return charteredOrder;
    }

    /**
     * 解析司机可调整的费用项（里程、路桥费、停车费、现金）
     */
    public static List<DriverAdjustField> parseDriverAdjustField(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        List<DriverAdjustField> list = GsonHelper.getInstance().getGson().fromJson(jsonArray.toString(),
                new TypeToken<List<DriverAdjustField>>() {
                }.getType());
        return list == null ? new ArrayList<DriverAdjustField>() : list;
    }

    /**
     * 出租车抢单成功返回的订单信息，没有乘客信息时返回null
     */
    public static NewOrder parseTaxiAcceptOrder(JSONObject resultObject) throws JSONException {
        Gson gson = GsonHelper.getInstance().getGson();
        JSONObject orderObject = resultObject.getJSONObject("order");
        if (!orderObject.has("owner")) {
            return null;
        }
        NewOrder newOrder = gson.fromJson(orderObject.toString(), NewOrder.class);
        NewOwner newOwner = gson.fromJson(orderObject.getString("owner"), NewOwner.class);
        if (newOrder.getOrderId() == null && newOrder.getId() != null) {
            newOrder.setOrderId(newOrder.getId());
        }
        newOrder.setOwner(newOwner);
        return newOrder;
    }
}
