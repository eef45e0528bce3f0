package cn.veldevex.app.driver.greendao;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessage implements Serializable {

    private Long id;
    private Integer type;
    private String title;
    private String message;
    private Long orderId;
    private Integer orderMode;
    private Integer orderType;
    private Long createTime;

    public SystemMessage() {
    }

    public SystemMessage(Long id) {
        this.id = id;
    }

    public SystemMessage(Long id, Integer type, String title, String message, Long orderId, Integer orderMode, Integer orderType, Long createTime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.message = message;
        this.orderId = orderId;
        this.orderMode = orderMode;
        this.orderType = orderType;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
