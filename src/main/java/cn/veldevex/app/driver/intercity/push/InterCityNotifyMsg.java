package cn.veldevex.app.driver.intercity.push;

/**
 * 城际通知消息, 播报其中的msg
 */
public class InterCityNotifyMsg {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
