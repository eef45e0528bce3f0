/*
 * Carries one broadcast order as plain fields: each getter returns its field and each setter
 * stores its argument with no check, conversion or side effect. Numeric fields start at zero and
 * strings at null until set. So a zero coordinate or time cannot be told apart from a value never
 * assigned, except for toStartDistance, which is boxed and stays null.
 */
package cn.veldevex.app.driver.service.push.wns.bean;

public class OrderBroadCastModel {
    /**
     * bussId and bussName are set separately, and nothing here keeps them consistent with each
     * other.
     */
    private int bussId;
    private String bussName;
    /**
     * The three long time values (createTime, orderCreateTime, updateTime) are kept independently,
     * and this class enforces no ordering between them.
     */
    private long createTime;
    /**
     * Start and destination each have an address string plus a latitude/longitude pair of doubles.
     * The pairs are not validated, so out-of-range degrees are stored as given.
     */
    private String destAddress;
    private double destLatitude;
    private double destLongtitude;
    /**
     * drvLat and drvLng form a coordinate pair separate from the start and destination pairs.
     */
    private double drvLat;
    private double drvLng;
    /**
     * estCost, estDist and estTime are doubles with no unit or rounding applied here.
     */
    private double estCost;
    private double estDist;
    private double estTime;
    /**
     * id and orderId are two separate ints, and setting one never updates the other.
     */
    private int id;
    private long orderCreateTime;
    private int orderId;
    private int orderMode;
    /**
     * otherFee is an int, so any fractional amount is lost before it reaches this field.
     */
    private int otherFee;
    private String ownerPhone;
    /**
     * postgreDistance is a primitive double, unlike toStartDistance, so it reads as 0.0 when never
     * set.
     */
    private double postgreDistance;
    private String startAddress;
    private double startLatitude;
    private double startLongtitude;
    private int status;
    /**
     * Boxed Double, so a missing distance can be held as null; callers unboxing it must handle
     * that case.
     */
    private Double toStartDistance;
    private long updateTime;
    /**
     * walkerPhoneAccepted and walkerPhoneBroadcast are independent strings, and either may be
     * null.
     */
    private String walkerPhoneAccepted;
    private String walkerPhoneBroadcast;

    public Double getToStartDistance() {
        return toStartDistance;
    }

    /**
     * Accepts null, which getToStartDistance then returns unchanged.
     */
    public void setToStartDistance(Double toStartDistance) {
        this.toStartDistance = toStartDistance;
    }

    public int getBussId() {
        return bussId;
    }

    public void setBussId(int bussId) {
        this.bussId = bussId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public String getBussName() {
        return bussName;
    }

    public void setBussName(String bussName) {
        this.bussName = bussName;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public double getDestLatitude() {
        return destLatitude;
    }

    public void setDestLatitude(double destLatitude) {
        this.destLatitude = destLatitude;
    }

    public double getDestLongtitude() {
        return destLongtitude;
    }

    public void setDestLongtitude(double destLongtitude) {
        this.destLongtitude = destLongtitude;
    }

    public double getDrvLat() {
        return drvLat;
    }

    public void setDrvLat(double drvLat) {
        this.drvLat = drvLat;
    }

    public double getDrvLng() {
        return drvLng;
    }

    public void setDrvLng(double drvLng) {
        this.drvLng = drvLng;
    }

    public double getEstCost() {
        return estCost;
    }

    public void setEstCost(double estCost) {
        this.estCost = estCost;
    }

    public double getEstDist() {
        return estDist;
    }

    public void setEstDist(double estDist) {
        this.estDist = estDist;
    }

    public double getEstTime() {
        return estTime;
    }

    public void setEstTime(double estTime) {
        this.estTime = estTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public int getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(int otherFee) {
        this.otherFee = otherFee;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public double getPostgreDistance() {
        return postgreDistance;
    }

    public void setPostgreDistance(double postgreDistance) {
        this.postgreDistance = postgreDistance;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongtitude() {
        return startLongtitude;
    }

    public void setStartLongtitude(double startLongtitude) {
        this.startLongtitude = startLongtitude;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getWalkerPhoneAccepted() {
        return walkerPhoneAccepted;
    }

    public void setWalkerPhoneAccepted(String walkerPhoneAccepted) {
        this.walkerPhoneAccepted = walkerPhoneAccepted;
    }

    public String getWalkerPhoneBroadcast() {
        return walkerPhoneBroadcast;
    }

    public void setWalkerPhoneBroadcast(String walkerPhoneBroadcast) {
        this.walkerPhoneBroadcast = walkerPhoneBroadcast;
    }
}
