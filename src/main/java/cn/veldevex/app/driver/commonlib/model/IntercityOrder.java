/*
 * Represents one intercity carpool order with its ticket count, stations, fee, ticket and payment
 * status, passenger sub-orders and parcel receipt data. It extends the default IOrder
 * implementation and maps the order getters onto its own fields. Station names serve as both
 * address and address detail, the boxed coordinates feed the latitude and longitude getters, and
 * naviType is reported as the order status. The LatLng getters add a guard that treats missing or
 * zero coordinates as no location.
 */
package cn.veldevex.app.driver.commonlib.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class IntercityOrder extends InterCityIOrder implements Serializable {
    private String orderCode;
    private String customerPhone;
    private String departTime;
    private int ticketNum;  // 票数
    private String startStationName;
    private String endStationName;
    private double totalFee;    //总价
    private int ticketStatus;
    private int paymentStatus;
    private String remark;
    /**
     * Boxed so that a missing coordinate can be null. The IOrder double getters unbox these
     * values, while the LatLng getters check for null first.
     */
    private Double startLatitude;
    private Double startLongitude;
    private Double destLatitude;
    private Double destLongitude;

    /**
     * Not consulted when LatLng values are built; the coordinates are used as stored.
     */
    private int mapType;  // 坐标系类型
    /**
     * Defaults to 2 in every new instance, but setOrderFrom can overwrite it.
     */
    private int orderFrom = 2;  // 固定 2标示城际拼车订单

    /**
     * This is the value returned by getIStatus.
     */
    private int naviType;    // 订单状态

    private int expressReceiveStatus;      // 包裹状态
    private String expressReceivePhone;    // 包裹手机号

    private ArrayList<IntercityOrderPassenger> passengerList;// 子订单 集合


    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public Double getDestLatitude() {
        return destLatitude;
    }

    public void setDestLatitude(Double destLatitude) {
        this.destLatitude = destLatitude;
    }

    public Double getDestLongitude() {
        return destLongitude;
    }

    public void setDestLongitude(Double destLongitude) {
        this.destLongitude = destLongitude;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(int orderFrom) {
        this.orderFrom = orderFrom;
    }

    public int getNaviType() {
        return naviType;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public int getExpressReceiveStatus() {
        return expressReceiveStatus;
    }

    public void setExpressReceiveStatus(int expressReceiveStatus) {
        this.expressReceiveStatus = expressReceiveStatus;
    }

    public String getExpressReceivePhone() {
        return expressReceivePhone;
    }

    public void setExpressReceivePhone(String expressReceivePhone) {
        this.expressReceivePhone = expressReceivePhone;
    }

    @Override
    public String getIStartAddress() {
        return startStationName;
    }

    /**
     * The detail falls back to the same station name, so address and detail are identical; the
     * destination getters below do the same with endStationName.
     */
    @Override
    public String getIStartAddressDetail() {
        return startStationName;
    }

    /**
     * Unboxes startLatitude, so a null value throws NullPointerException here instead of returning
     * the base class's 0; the other three double getters behave the same.
     */
    @Override
    public double getIStartLatitude() {
        return startLatitude;
    }

    @Override
    public double getIStartLongitude() {
        return startLongitude;
    }

    @Override
    public String getIDestAddress() {
        return endStationName;
    }

    @Override
    public String getIDestAddressDetail() {
        return endStationName;
    }

    @Override
    public double getIDestLatitude() {
        return destLatitude;
    }

    @Override
    public double getIDestLongitude() {
        return destLongitude;
    }


    @Override
    public boolean hasDestAddress() {
        return true;
    }

    @Override
    public int getIStatus() {
        return naviType;
    }

    /**
     * Exposes paymentStatus through the IOrder view. getIPayable is not overridden, so totalFee
     * does not reach it and the base 0 is returned.
     */
    @Override
    public int getIPaymentStatus() {
        return paymentStatus;
    }


    @Override
    public LatLng getIStartLatLng() {
        // The null test must come before the 0.0 test, because comparing a Double with 0.0 unboxes
        // it; short-circuit evaluation skips that comparison when the value is null. A value of
        // exactly 0.0 also yields null: latitude 31.2 with longitude 0.0 returns null, not a
        // point.
        if (startLatitude == null || startLatitude == 0.0 || startLongitude == null || startLongitude == 0.0)
            return null;
        LatLng latLng = new LatLng(startLatitude, startLongitude);
        return latLng;
    }

    @Override
    public LatLng getIDestLatLng() {
        // Same rule for the destination: both coordinates must be non-null and non-zero.
        if (destLatitude == null || destLatitude == 0.0 || destLongitude == null || destLongitude == 0.0)
            return null;
        LatLng latLng = new LatLng(destLatitude, destLongitude);
        return latLng;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this order.
     */
    public ArrayList<IntercityOrderPassenger> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(ArrayList<IntercityOrderPassenger> passengerList) {
        this.passengerList = passengerList;
    }
}
