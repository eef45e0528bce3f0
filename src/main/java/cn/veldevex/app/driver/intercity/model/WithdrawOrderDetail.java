/*
 * Mutable record describing one withdrawal's income entry, with plain getters and setters that
 * store each value unchanged. Ratios, amounts and ids are kept side by side without any
 * calculation linking them, so orderFee, incomeFee and percent stay consistent only if the caller
 * sets them that way. Two time fields coexist: incomeTime as a long and createdAt as a string, and
 * the class never converts between them.
 */
package cn.veldevex.app.driver.intercity.model;

public class WithdrawOrderDetail {

    private long incomeId; //交易编号
    /**
     * Primitive long with no unit or conversion applied here; 0 until set.
     */
    private long incomeTime; //交易时间
    private String bizType; //交易类型
    private String bizTypeString; //交易内容
    private double fee; //本次提现金额
    private double otherFeePercent; //其它费用抽成比例
    private double insuranceFee; //保险费用抽成
    /**
     * Long id, so an absent application reads 0 rather than null.
     */
    private long applyId; //服务申请单编号
    private double percent; //服务费用抽成比例
    /**
     * Not derived from percent or orderFee; e.g. percent 0.2 and incomeFee 50 do not make orderFee
     * 10 unless the caller sets it.
     */
    private double incomeFee; //服务费用

    /**
     * Held as a string, unlike the long incomeId and applyId.
     */
    private String orderId;
    private double orderFee; //服务费用抽成
    private double otherFee; //其他费用
    private double waitFeePercent; //等待费用抽成比例
    private double waitFee; //等待费用

    /**
     * Separate from incomeTime; both are stored as given and may hold different representations of
     * time.
     */
    private String createdAt; //生成时间

    /**
     * Field name starts with "is", but the accessors isShowDetail and setShowDetail expose it to
     * bean tools as showDetail.
     */
    private boolean isShowDetail;

    public long getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(long incomeId) {
        this.incomeId = incomeId;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    public String getBizTypeString() {
        return bizTypeString;
    }

    public void setBizTypeString(String bizTypeString) {
        this.bizTypeString = bizTypeString;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public long getIncomeTime() {
        return incomeTime;
    }

    public void setIncomeTime(long incomeTime) {
        this.incomeTime = incomeTime;
    }

    public double getOtherFeePercent() {
        return otherFeePercent;
    }

    public void setOtherFeePercent(double otherFeePercent) {
        this.otherFeePercent = otherFeePercent;
    }

    public double getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(double insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public long getApplyId() {
        return applyId;
    }

    public void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getIncomeFee() {
        return incomeFee;
    }

    public void setIncomeFee(double incomeFee) {
        this.incomeFee = incomeFee;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public double getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(double waitFee) {
        this.waitFee = waitFee;
    }

    public double getWaitFeePercent() {
        return waitFeePercent;
    }

    public void setWaitFeePercent(double waitFeePercent) {
        this.waitFeePercent = waitFeePercent;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
