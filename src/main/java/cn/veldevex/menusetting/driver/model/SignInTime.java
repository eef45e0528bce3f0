package cn.veldevex.menusetting.driver.model;

/**
 * 签到时段, 时间格式 HH:mm
 */
public class SignInTime {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
