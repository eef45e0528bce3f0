/*
 * Plain mutable record for one intercity income entry: each private field has a getter and setter
 * that read or write it unchanged, with no validation, no derived values and no cross-field
 * checks. Amounts and ratios are doubles, status flags are ints and identifiers are longs or
 * strings, so until set they read as 0, false or null.
 */
package cn.veldevex.app.driver.intercity.model;

/**
 * 城际收入记录详情
 */

public class InterCityIncome {

    /**
     * Free-form string; nothing in the class limits its values.
     */
    private String type;
    /**
     * Primitive long, so a record whose id was never set reads 0 rather than null.
     */
    private long incomeId;
    /**
     * Kept separately from bizType; neither is derived from the other, so whoever fills the record
     * must set both.
     */
    private String bizTypeString;
    /**
     * Defaults to false; with the getter isShowDetail and setter setShowDetail, bean-style tools
     * see it as the property showDetail.
     */
    private boolean showDetail;

    private String remark;
    private String bizType; //业务线

    /**
     * Status code stored as given and not interpreted here; an unset value and an explicit 0 look
     * the same.
     */
    private int withdrawStatus; //提现状态
    private double perFee; //业务抽成

    private int freeze; //冻结状态
    private double otherFee; //其它费用

    private String orderId; //订单号
    /**
     * totalCost, percent and fee are stored independently: setting totalCost to 100 and percent to
     * 0.1 leaves fee at whatever was last set, not 10.
     */
    private double totalCost; //订单总成本
    private double percent; //业务抽成比例
    private double fee; //业务抽成费
    /**
     * Kept as text and never parsed, so its format is whatever the supplier used.
     */
    private String createdAt; //业务对应时间

    /**
     * Like percent and fee, this ratio and otherFeeGain are not computed from otherFee; each holds
     * only what was set.
     */
    private double otherFeePer; //其它费用比
    private double otherFeeGain; //其它费用收益

    private double insurance; //保险
    private double waitFee; //等待费

    /**
     * Stored independently of waitFee; no ratio is applied to it anywhere in the class.
     */
    private double waitFeePer;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(long incomeId) {
        this.incomeId = incomeId;
    }

    public String getBizTypeString() {
        return bizTypeString;
    }

    public void setBizTypeString(String bizTypeString) {
        this.bizTypeString = bizTypeString;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public double getPerFee() {
        return perFee;
    }

    public void setPerFee(double perFee) {
        this.perFee = perFee;
    }

    public int getFreeze() {
        return freeze;
    }

    public void setFreeze(int freeze) {
        this.freeze = freeze;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public double getOtherFeePer() {
        return otherFeePer;
    }

    public void setOtherFeePer(double otherFeePer) {
        this.otherFeePer = otherFeePer;
    }

    public double getOtherFeeGain() {
        return otherFeeGain;
    }

    public void setOtherFeeGain(double otherFeeGain) {
        this.otherFeeGain = otherFeeGain;
    }

    public double getInsurance() {
        return insurance;
    }

    public void setInsurance(double insurance) {
        this.insurance = insurance;
    }

    public double getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(double waitFee) {
        this.waitFee = waitFee;
    }

    public double getWaitFeePer() {
        return waitFeePer;
    }

    public void setWaitFeePer(double waitFeePer) {
        this.waitFeePer = waitFeePer;
    }
}
