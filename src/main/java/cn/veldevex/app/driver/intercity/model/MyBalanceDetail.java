package cn.veldevex.app.driver.intercity.model;

/**
 * 余额明细: type 1充值 2余额消费 3优惠券消费 6退款
 */
public class MyBalanceDetail {
    private int type;
    private double amount;
    private String businessTypeDesc;
    private long createTime;

    public int getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public String getBusinessTypeDesc() {
        return businessTypeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }
}
