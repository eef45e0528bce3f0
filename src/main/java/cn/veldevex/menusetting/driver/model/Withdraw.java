package cn.veldevex.menusetting.driver.model;

/**
 * 提现申请记录
 */
public class Withdraw {
    private long id; //申请单编号
    private String account; //提现账号
    private String account_name; //账户名
    private String logo; //提现方式图标
    private double fee; //提现金额
    private long created_at; //申请时间
    private int status; //提现状态
    private String status_info; //状态说明

    public long getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getLogo() {
        return logo;
    }

    public double getFee() {
        return fee;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_info() {
        return status_info;
    }
}
