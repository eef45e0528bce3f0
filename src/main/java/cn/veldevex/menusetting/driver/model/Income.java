package cn.veldevex.menusetting.driver.model;

/**
 * 出账(收入)记录
 */
public class Income {
    private String type; //收入类型
    private long incomeId; //交易编号
    private long orderId; //订单号
    private String bizTypeString; //交易内容
    private long createdAt; //交易时间
    private double fee; //收入金额
    private int withdrawStatus; //提现状态
    private double totalCost; //订单总额
    private double percent; //服务费用抽成比例
    private double otherFee; //其它费用
    private double otherFeePer; //其它费用抽成比例
    private double waitFee; //等待费
    private double waitFeePer; //等待费抽成比例
    private double insurance; //保险
    private boolean showDetail; //是否展开明细

    public String getType() {
        return type;
    }

    public long getIncomeId() {
        return incomeId;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getBizTypeString() {
        return bizTypeString;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public double getFee() {
        return fee;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public double getPercent() {
        return percent;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public double getOtherFeePer() {
        return otherFeePer;
    }

    public double getWaitFee() {
        return waitFee;
    }

    public double getWaitFeePer() {
        return waitFeePer;
    }

    public double getInsurance() {
        return insurance;
    }

    public boolean isShowDetail() {
        return showDetail;
    }
}
