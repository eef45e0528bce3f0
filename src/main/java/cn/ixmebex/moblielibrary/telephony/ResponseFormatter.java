package cn.ixmebex.moblielibrary.telephony;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一点验结果的格式: {"result":..,"data":..,"token":..,"desc":..}
 */
public class ResponseFormatter {

    private static ResponseFormatter instance = null;

    private ResponseFormatter() {
    }

    public static synchronized ResponseFormatter getInstance() {
        if (instance == null) {
            instance = new ResponseFormatter();
        }
        return instance;
    }

    /**
     * 生成结果, 值为 null 的字段不写
     *
     * @param key      结果来源标识
     * @param result   结果码
     * @param data     点验数据
     * @param token    点验令牌
     * @param desc     说明
     * @param operator 运营商
     * @param ip       请求使用的地址
     */
    public String buildResult(String key, int result, String data, String token, String desc,
                              String operator, String ip) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
            object.putOpt("key", key);
            object.putOpt("data", data);
            object.putOpt("token", token);
            object.putOpt("desc", desc);
            object.putOpt("operator", operator);
            object.putOpt("ip", ip);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    /**
     * 本地生成的结果(key 为 Config.getAccessKey())原样返回, 否则 key 是网关响应的状态码
     */
    public String format(String key, String data) {
        if (Config.getAccessKey().equals(key)) {
            return data;
        }
        return formatResponse(key, data);
    }

    /**
     * 状态码 2xx 且响应体为 json 对象时返回响应体, 否则返回失败结果
     */
    public String formatResponse(String code, String data) {
        int status;
        try {
            status = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            status = 0;
        }
        if (status >= 200 && status < 300 && data != null) {
            try {
                new JSONObject(data);
                return data;
            } catch (JSONException e) {
                return buildResult(code, Config.getFailureCode(), null, null, "响应格式错误", null, null);
            }
        }
        return buildResult(code, Config.getFailureCode(), null, null, "HTTP " + code, null, null);
    }
}
