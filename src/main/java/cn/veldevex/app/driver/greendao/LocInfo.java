package cn.veldevex.app.driver.greendao;

/**
 * 定位记录
 */
public class LocInfo {

    private Long id;
    private String address;
    private Double altitude;
    private String createTime;
    private Integer errorCode;
    private Double latitude;
    private Double lontitude;
    private String locationDescribe;
    private Float radius;
    private Float speed;

    public LocInfo() {
    }

    public LocInfo(Long id) {
        this.id = id;
    }

    public LocInfo(Long id, String address, Double altitude, String createTime, Integer errorCode, Double latitude, Double lontitude, String locationDescribe, Float radius, Float speed) {
        this.id = id;
        this.address = address;
        this.altitude = altitude;
        this.createTime = createTime;
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.lontitude = lontitude;
        this.locationDescribe = locationDescribe;
        this.radius = radius;
        this.speed = speed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLontitude() {
        return lontitude;
    }

    public void setLontitude(Double lontitude) {
        this.lontitude = lontitude;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public Float getRadius() {
        return radius;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

}
