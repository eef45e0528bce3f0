package cn.veldevex.app.driver.commonlib.model;

/**
 * 批量上传（batchSetPos 的 points）的一个定位点
 */
public class Position {
    private double latitude;
    private double longtitude;
    private float speed;
    private float direction;
    private double altitude;
    private int locType;
    private String time; // yyyy-MM-dd HH:mm:ss
    private long orderId;
    private int errorCount; // 上传失败的次数

    public Position(double latitude, double longtitude, float speed, float direction, double altitude,
                    int locType, String time) {
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.speed = speed;
        this.direction = direction;
        this.altitude = altitude;
        this.locType = locType;
        this.time = time;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
