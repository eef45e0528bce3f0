package cn.veldevex.menusetting.driver.model;

/**
 * 某天的一次签到
 */
public class SignInDayDetail {
    private long signTime; //签到时间
    private String address; //签到地点

    public long getSignTime() {
        return signTime;
    }

    public String getAddress() {
        return address;
    }
}
