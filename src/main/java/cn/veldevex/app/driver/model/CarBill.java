package cn.veldevex.app.driver.model;

import java.io.Serializable;

/**
 * 订单账单（服务端 order / orderCostDetail 对象，Gson 按字段名解析）
 */
public class CarBill implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private int valuationType;
    private double startCost;
    private double startDistance;
    private double loadDistance;
    private double adjustDistance;
    private double distanceCost;
    private double emptyDistanceCost;
    private double timeCost;
    private double timeFee;
    private String timeInterval;
    private double nightExtraFee;
    private double waitFee;
    private int waitTime;
    private int exceedTime;
    private double moreDistance;
    private double moreFee;
    private double otherFee;
    private double parkingFee;
    private double bridgeFee;
    private double anyFee;
    private double nonDeductibleCost;
    private double discount;
    private double payable;
    private double totalCost;
    private double totalFee;
    private double startingFee;
    private double distanceExceed;
    private double distanceExceedFee;
    private double timeExceed;
    private double timeExceedFee;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValuationType() {
        return valuationType;
    }

    public void setValuationType(int valuationType) {
        this.valuationType = valuationType;
    }

    public double getStartCost() {
        return startCost;
    }

    public void setStartCost(double startCost) {
        this.startCost = startCost;
    }

    public double getStartDistance() {
        return startDistance;
    }

    public double getLoadDistance() {
        return loadDistance;
    }

    public void setLoadDistance(double loadDistance) {
        this.loadDistance = loadDistance;
    }

    public double getAdjustDistance() {
        return adjustDistance;
    }

    public void setAdjustDistance(double adjustDistance) {
        this.adjustDistance = adjustDistance;
    }

    public double getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(double distanceCost) {
        this.distanceCost = distanceCost;
    }

    public double getEmptyDistanceCost() {
        return emptyDistanceCost;
    }

    public void setEmptyDistanceCost(double emptyDistanceCost) {
        this.emptyDistanceCost = emptyDistanceCost;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(double timeCost) {
        this.timeCost = timeCost;
    }

    public double getTimeFee() {
        return timeFee;
    }

    public void setTimeFee(double timeFee) {
        this.timeFee = timeFee;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public double getNightExtraFee() {
        return nightExtraFee;
    }

    public void setNightExtraFee(double nightExtraFee) {
        this.nightExtraFee = nightExtraFee;
    }

    public double getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(double waitFee) {
        this.waitFee = waitFee;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getExceedTime() {
        return exceedTime;
    }

    public void setExceedTime(int exceedTime) {
        this.exceedTime = exceedTime;
    }

    public double getMoreDistance() {
        return moreDistance;
    }

    public double getMoreFee() {
        return moreFee;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public double getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(double parkingFee) {
        this.parkingFee = parkingFee;
    }

    public double getBridgeFee() {
        return bridgeFee;
    }

    public void setBridgeFee(double bridgeFee) {
        this.bridgeFee = bridgeFee;
    }

    public double getAnyFee() {
        return anyFee;
    }

    public void setAnyFee(double anyFee) {
        this.anyFee = anyFee;
    }

    public double getNonDeductibleCost() {
        return nonDeductibleCost;
    }

    public void setNonDeductibleCost(double nonDeductibleCost) {
        this.nonDeductibleCost = nonDeductibleCost;
    }

    public double getDiscount() {
        return discount;
    }

    public double getPayable() {
        return payable;
    }

    public void setPayable(double payable) {
        this.payable = payable;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getStartingFee() {
        return startingFee;
    }

    public void setStartingFee(double startingFee) {
        this.startingFee = startingFee;
    }

    public double getDistanceExceed() {
        return distanceExceed;
    }

    public void setDistanceExceed(double distanceExceed) {
        this.distanceExceed = distanceExceed;
    }

    public double getDistanceExceedFee() {
        return distanceExceedFee;
    }

    public void setDistanceExceedFee(double distanceExceedFee) {
        this.distanceExceedFee = distanceExceedFee;
    }

    public double getTimeExceed() {
        return timeExceed;
    }

    public void setTimeExceed(double timeExceed) {
        this.timeExceed = timeExceed;
    }

    public double getTimeExceedFee() {
        return timeExceedFee;
    }

    public void setTimeExceedFee(double timeExceedFee) {
        this.timeExceedFee = timeExceedFee;
    }
}
