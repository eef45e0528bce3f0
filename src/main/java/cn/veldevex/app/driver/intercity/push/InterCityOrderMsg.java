package cn.veldevex.app.driver.intercity.push;

import cn.veldevex.app.driver.commonlib.model.IntercityOrder;

/**
 * 城际推送消息: 10001 带订单, 10002 带通知原文
 */
public class InterCityOrderMsg {
    public int type;
    public IntercityOrder order;
    public String msg;

    public InterCityOrderMsg(int type, IntercityOrder order) {
        this.type = type;
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
