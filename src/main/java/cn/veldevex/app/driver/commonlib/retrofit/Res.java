package cn.veldevex.app.driver.commonlib.retrofit;

import cn.veldevex.app.driver.commonlib.utils.GsonHelper;

import com.google.gson.JsonElement;

/**
 * 接口统一返回：{"code": 0, "msg": "...", "data": {...}}。code 为 0 表示成功，
 * 其它为错误码（见 CallbackHandler）。data 保持服务器原样的 JSON，数字不丢精度。
 */
public class Res {
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 没有 data 或 data 为 null 时返回 null
     */
    public JsonElement getData() {
        return (data == null || data.isJsonNull()) ? null : data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return GsonHelper.getInstance().getGson().toJson(this);
    }
}
