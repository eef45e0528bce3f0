package cn.veldevex.app.driver.model;

/**
 * 途经站点（起点 type=1，途经点 type=2，终点 type=3）
 */
public class StationMode {
    private int type;
    private String name;
    private boolean isArrived;
    private String latitude;
    private String longitude;
    private String receiverName;
    private String receiverPhone;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsArrived(boolean isArrived) {
        this.isArrived = isArrived;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }
}
