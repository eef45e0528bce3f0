/*
 * Converts JSON from server responses into intercity model objects, using the shared Gson instance
 * from GsonHelper. The generic parseMode and parseModeList helpers handle a single node or an
 * array node, and parseNewTaskDetails builds on them; the other parsers read their own fixed field
 * names. Failure handling differs by method: some return null, some return a partly filled object,
 * and the withdraw and income parsers throw JSONException to the caller. Most arrays are read
 * element by element with getString, so each element is turned back into JSON text before Gson
 * maps it.
 */
package cn.veldevex.app.driver.intercity.util;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.model.IntercityDetailTask;
import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.model.IntercityTask;
import cn.veldevex.app.driver.commonlib.model.NewTaskDetails;
import cn.veldevex.app.driver.commonlib.utils.GsonHelper;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.intercity.model.InterCityIncome;
import cn.veldevex.app.driver.intercity.model.InterCityWithdraw;
import cn.veldevex.app.driver.intercity.model.WithdrawMode;
import cn.veldevex.app.driver.intercity.model.WithdrawOrderDetail;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Json解析特殊的工具类
 */

public class IntercityParseUtil {
    /**
     * Returns null for null or empty text, and also when Gson throws, because the exception is
     * only printed, so a caller gets the same null for missing and malformed JSON.
     */
    public static <T> T parseMode(String json, Class<T> clazz){
        T data = null;
        try {
            if (TextUtils.isEmpty(json)){
                return null;
            }
            Gson gson = GsonHelper.getInstance().getGson();
            data = gson.fromJson(json,clazz);
        }catch (Exception e){
            e.printStackTrace();
        }

        return data;
    }
    /**
     * Reads the named node as a string and maps it. A missing node makes getString throw, which is
     * caught, so a null object, an absent node, an empty node and bad JSON all give null.
     */
    public static <T> T parseMode(JSONObject json, Class<T> clazz, String node){
        T data = null;
        try {
            if (json != null && !TextUtils.isEmpty(json.getString(node))){
                Gson gson = GsonHelper.getInstance().getGson();
                data = gson.fromJson(json.getString(node),clazz);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns an empty list when the object is null or the node name is empty. It returns null
     * when the node is missing, is not an array, or an element fails to map, so callers must check
     * for both results.
     */
    public static <T> List<T> parseModeList(JSONObject json, String node, Class<T> clazz){
        List<T> data = new ArrayList<>(0);
        try {
            if (json == null || TextUtils.isEmpty(node)) {
                return data;
            }
            Gson gson = GsonHelper.getInstance().getGson();
            JSONArray array =  json.getJSONArray(node);
            for (int i=0;i<array.length();i++) {
                data.add(gson.fromJson(array.getString(i), clazz));
            }
            return data;
        }catch (Exception e){
            Log.e("---lw-",e.toString());
            return null;
        }
    }


    /**
     * 订单列表
     *
     * @param json
     * @param node
     * @return
     */

    public static List<IntercityTask> parseMainTaskList(JSONObject json, String node){
        // Same contract as parseModeList, fixed to IntercityTask: an empty list for a null object
        // or an empty node name, and null on any parse failure.
        List<IntercityTask> data = new ArrayList<>(0);
        try {
            if (json == null || TextUtils.isEmpty(node)) {
                return data;
            }
            Gson gson = GsonHelper.getInstance().getGson();
            JSONArray array =  json.getJSONArray(node);
            for (int i=0;i<array.length();i++) {
                data.add(gson.fromJson(array.getString(i), IntercityTask.class));
            }
            return data;
        }catch (Exception e){
            Log.e("---lw-",e.toString());
            return null;
        }
    }


    /**
     * 解析班次详情
     *
     * @param json
     * @return
     */
    public static IntercityDetailTask parseIntercityDetailTask(JSONObject json) {
        // checkedCount, departTime, passengerCount, startStation, destStation and list are
        // required; if one is missing, the call that reads it throws inside the try and the method
        // returns null. expressCount and checkedExpressCount default to 0 through optInt.
        IntercityDetailTask data = new IntercityDetailTask();
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            data.setCheckedCount(json.getInt("checkedCount"));
            data.setDepartTime(json.getString("departTime"));
            data.setPassengerCount(json.getInt("passengerCount"));
            data.setExpressCount(json.optInt("expressCount"));
            data.setCheckedExpressCount(json.optInt("checkedExpressCount"));
            // scheduleStatus is set only when present, so without it the model keeps whatever its
            // own default is.
            if (json.has("scheduleStatus"))
                data.setScheduleStatus(json.getInt("scheduleStatus"));
            data.setStartStation(gson.fromJson(json.getString("startStation"), IntercityDetailTask.StartStationBean.class));
            data.setDestStation(gson.fromJson(json.getString("destStation"), IntercityDetailTask.DestStationBean.class));



            List<IntercityOrder> orderList = new ArrayList<>(0);
            if (json == null) {
                return data;
            }
            JSONArray array = json.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                orderList.add(gson.fromJson(array.getString(i), IntercityOrder.class));
            }
            data.setList(orderList);

            List<IntercityDetailTask.DestStationBean> stationList = new ArrayList<>(0);

            // stationList is optional; when it is absent the task gets an empty list, not null, so
            // getStationsByTask returns an empty array for such a task.
            JSONArray array2 = json.optJSONArray("stationList");
            if(array2!=null) {
                for (int i = 0; i < array2.length(); i++) {
                    stationList.add(gson.fromJson(array2.getString(i), IntercityDetailTask.DestStationBean.class));
                }
            }
            data.setStationList(stationList);

            return data;
        } catch (Exception e) {
            Log.e("---lw-", e.toString());
            return null;
        }
    }

    /**
     * 获取班次的所有站点
     *
     * @param task
     * @return
     */
    public static String[] getStationsByTask(IntercityDetailTask task) {
        // Returns null when the task or its station list is null; otherwise it returns one name
        // per station in list order, e.g. stations A, B, C give {"A", "B", "C"}.
        if (null == task) {
            return null;
        }
        if (null == task.getStationList()) {
            return null;
        }
        List<IntercityDetailTask.DestStationBean> list = task.getStationList();
        String[] destStations = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            destStations[i] = list.get(i).getName();
        }
        return destStations;
    }

    /**
     * Maps a whole JSON string to an IntercityOrder; on failure the message is logged and null is
     * returned.
     */
    public static IntercityOrder parseInterCityOrder(String json) {
        IntercityOrder indent = null;
        Gson gson = GsonHelper.getInstance().getGson();
        try {
            indent = gson.fromJson(json, IntercityOrder.class);
        } catch (Exception e) {
            Log.e("zhangn", "IntercityParseUtil : parseInterCityOrder==>" + e.getMessage());
        }
        return indent;
    }

    /**
     * Fills the result step by step inside one try, and any exception is swallowed, so the fields
     * set before it are kept and the partial object is still returned. For a null data object,
     * stoplogs become an empty list, run and busPool are null, then data.has throws and no ticket
     * or station count is set.
     */
    public static NewTaskDetails parseNewTaskDetails(JSONObject data) {
        NewTaskDetails newTaskDetails = new NewTaskDetails();
        try {

            List<NewTaskDetails.Stoplogs> stoplogs =
                    parseModeList(data, "stoplogs", NewTaskDetails.Stoplogs.class);
            newTaskDetails.setStoplogs(stoplogs);
            NewTaskDetails.TaskDetailsRun taskDetailsRun =
                    parseMode(data, NewTaskDetails.TaskDetailsRun.class, "run");
            NewTaskDetails.TaskDetailsBusPool taskDetailsBusPool =
                    parseMode(data, NewTaskDetails.TaskDetailsBusPool.class, "busPool");
            newTaskDetails.setRun(taskDetailsRun);
            newTaskDetails.setBusPpool(taskDetailsBusPool);

            // ticketNum falls back to 0 when the field is absent or JSON null, because getInt
            // would throw on either.
            if (data.has("ticketNum") && !data.isNull("ticketNum"))
                newTaskDetails.setTicketNum(data.getInt("ticketNum"));
            else
                newTaskDetails.setTicketNum(0);
            newTaskDetails.setStationNum(parseModeList(
                    data, "stationNum", NewTaskDetails.StationNumBean.class));

        } catch (Exception e) {
        }
        return newTaskDetails;
    }

    /**
     * Maps the nested driver object, then copies sign, chatId and driverType from the outer
     * object. If one of those or carList is missing, the JSONException is caught and the driver is
     * returned with only the fields set so far. If the driver node itself is missing, the result
     * is null.
     */
    public static Driver parseDriver(JSONObject jsonObject) {
        Gson gson = GsonHelper.getInstance().getGson();
        Driver driver = null;
        try {
            driver = gson.fromJson(jsonObject.getJSONObject("driver").toString(), Driver.class);
            driver.setSign(jsonObject.getString("sign"));
            driver.setChatId(jsonObject.getString("chatId"));
            driver.setDriverType(jsonObject.getInt("driverType"));
            JSONArray array = jsonObject.getJSONObject("driver").getJSONArray("carList");
            // Each car overwrites plate, license and description, so with several cars the last
            // car that has a field supplies its value.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has("plateNum")) {
                    driver.setCarNum(object.getString("plateNum"));
                }
                if (object.has("licenseNum")) {
                    driver.setLicenseNum(object.getString("licenseNum"));
                }
                if (object.has("carDescription")) {
                    driver.setCarDescription(object.getString("carDescription"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return driver;
    }

    /**
     * Returns null, after printing the exception, when there is no token field.
     */
    public static String parseToken(JSONObject jsonObject) {
        String token = null;
        try {
            token = jsonObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Unlike the catching parsers above, a missing withDrawMode array throws to the caller; an
     * empty array gives an empty list.
     */
    public static List<WithdrawMode> parseGetWithdrawMode(JSONObject jsonObject)throws JSONException {

        List<WithdrawMode> withdrawModes = new ArrayList<>();
        JSONArray modeArray = jsonObject.getJSONArray("withDrawMode");
        if (modeArray!=null && modeArray.length()>0) {
            Gson gson = GsonHelper.getInstance().getGson();
            for (int i = 0; i < modeArray.length(); i++) {
                withdrawModes.add(gson.fromJson(modeArray.getString(i), WithdrawMode.class));
            }
        }
        return withdrawModes;
    }

    /**
     * A missing list node gives an empty list, but a list node that is not an array throws
     * JSONException to the caller.
     */
    public static List<InterCityWithdraw> parseWithdraws(JSONObject jsonObject) throws JSONException {
        List<InterCityWithdraw> withdraws = new ArrayList<>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (jsonObject.has("list")){
            JSONArray listArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                withdraws.add(gson.fromJson(listArray.getString(i),InterCityWithdraw.class));
            }
        }

        return withdraws;
    }

    /**
     * Follows the same rules as parseWithdraws, for income entries.
     */
    public static List<InterCityIncome> parseIncomeList(JSONObject jsonObject) throws JSONException {
        List<InterCityIncome> incomeList = new ArrayList<>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (jsonObject.has("list")){
            JSONArray listArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                incomeList.add(gson.fromJson(listArray.getString(i),InterCityIncome.class));
            }
        }
        return incomeList;
    }

    /**
     * Reads the withdrawOrderDetail array by the same rule: missing gives an empty list, wrong
     * type throws.
     */
    public static List<WithdrawOrderDetail> parseQueryWithdrawOrderDetail(JSONObject jsonObject) throws JSONException {
        List<WithdrawOrderDetail>  orderDetails = new ArrayList<>();
        Gson gson = GsonHelper.getInstance().getGson();
        if (jsonObject.has("withdrawOrderDetail")){
            JSONArray array = jsonObject.getJSONArray("withdrawOrderDetail");
            for (int i = 0; i < array.length(); i++) {
                orderDetails.add(gson.fromJson(array.getString(i),WithdrawOrderDetail.class));
            }
        }
        return orderDetails;
    }

}
