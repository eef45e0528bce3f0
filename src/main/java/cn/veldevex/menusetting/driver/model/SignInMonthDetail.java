package cn.veldevex.menusetting.driver.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * 一个月的签到统计: 已签到/未签到/应签到的天数及日期(yyyy-MM-dd)
 */
public class SignInMonthDetail {
    private int signCount; //已签到天数
    private int noSignCount; //未签到天数
    private int needSignCount; //应签到天数
    private List<String> signDays;
    private List<String> noSignDays;
    private List<String> needSignDays;

    public static SignInMonthDetail objectFromData(String str) {
        return new Gson().fromJson(str, SignInMonthDetail.class);
    }

    public int getSignCount() {
        return signCount;
    }

    public int getNoSignCount() {
        return noSignCount;
    }

    public int getNeedSignCount() {
        return needSignCount;
    }

    public List<String> getSignDays() {
        return signDays;
    }

    public List<String> getNoSignDays() {
        return noSignDays;
    }

    public List<String> getNeedSignDays() {
        return needSignDays;
    }
}
