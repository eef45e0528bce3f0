package cn.veldevex.app.driver.intercity.model;

/**
 * 城际提现记录
 */
public class InterCityWithdraw {
    private String withdrawCode; //提现单号
    private String account; //提现账号
    private String accountName; //账户名
    private String logo; //提现方式图标
    private double fee; //提现金额
    private String createdAt; //申请时间
    private int status; //提现状态
    private String statusInfo; //状态说明

    public String getWithdrawCode() {
        return withdrawCode;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getLogo() {
        return logo;
    }

    public double getFee() {
        return fee;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }
}
