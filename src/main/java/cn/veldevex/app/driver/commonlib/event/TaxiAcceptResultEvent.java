/*
 * Same shape as DaiJiaAcceptResultEvent, but a separate type: a Type of SUCCESS, FAIL or ERROR,
 * the NewOrder, a JSONObject payload and an int code.
 */
package cn.veldevex.app.driver.commonlib.event;

import cn.veldevex.app.driver.greendao.NewOrder;

import org.json.JSONObject;

/**
 * 接单的结果
 */
public class TaxiAcceptResultEvent {
    public NewOrder order;
    public JSONObject data;
    public Type type;
    public int code;

    public enum Type {
        SUCCESS,
        FAIL,
        ERROR
    }

    /**
     * Takes type first, though the fields list order first.
     */
    public TaxiAcceptResultEvent(Type type, NewOrder order,JSONObject data, int code) {
        this.order = order;
        this.data = data;
        this.type = type;
        this.code = code;
    }
}
