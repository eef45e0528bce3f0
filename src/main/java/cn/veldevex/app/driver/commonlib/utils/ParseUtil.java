package cn.veldevex.app.driver.commonlib.utils;

import cn.veldevex.app.driver.commonlib.model.DriverAdjustField;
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
 * 功能: 解析 http 相关。订单的解析沿用 app 的 ParseUtil，这里只补充公共库用到的解析。
 */
public class ParseUtil extends cn.veldevex.app.driver.utills.ParseUtil {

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
        if (resultObject == null || !resultObject.has("order")) {
            return null;
        }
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
