package cn.veldevex.app.driver.intercity.model;

import java.io.Serializable;

/**
 * 提现方式(银行/支付宝)
 */
public class WithdrawMode implements Serializable {
    private String key;
    private String name;
    private String logo;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
