package cn.veldevex.app.driver.greendao;

/**
 * 抢单记录缓存：抢过的订单及抢单时间
 */
public class GrabOrderCache {

    private Long id;
    private Long orderId;
    private Integer iOrderType;
    private Integer acceptMode;
    private Integer orderMode;
    private Integer orderType;
    private Integer orderAppointType;
    private Long grabTime;

    public GrabOrderCache() {
    }

    public GrabOrderCache(Long id) {
        this.id = id;
    }

    public GrabOrderCache(Long id, Long orderId, Integer iOrderType, Integer acceptMode, Integer orderMode, Integer orderType, Integer orderAppointType, Long grabTime) {
        this.id = id;
        this.orderId = orderId;
        this.iOrderType = iOrderType;
        this.acceptMode = acceptMode;
        this.orderMode = orderMode;
        this.orderType = orderType;
        this.orderAppointType = orderAppointType;
        this.grabTime = grabTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getIOrderType() {
        return iOrderType;
    }

    public void setIOrderType(Integer iOrderType) {
        this.iOrderType = iOrderType;
    }

    public Integer getAcceptMode() {
        return acceptMode;
    }

    public void setAcceptMode(Integer acceptMode) {
        this.acceptMode = acceptMode;
    }

    public Integer getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(Integer orderMode) {
        this.orderMode = orderMode;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getOrderAppointType() {
        return orderAppointType;
    }

    public void setOrderAppointType(Integer orderAppointType) {
        this.orderAppointType = orderAppointType;
    }

    public Long getGrabTime() {
        return grabTime;
    }

    public void setGrabTime(Long grabTime) {
        this.grabTime = grabTime;
    }

}
