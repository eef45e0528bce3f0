package cn.veldevex.app.driver.greendao;

/**
 * 抢单结果（服务端返回，Gson 按字段名解析）
 */
public class GrabOrderResultBean {

    private Long orderId;
    /** 订单状态 */
    private Integer orderStatus;
    /** 预约类型 */
    private Integer bookType;
    /** 支付状态 */
    private Integer paymentStatus;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getBookType() {
        return bookType;
    }

    public void setBookType(Integer bookType) {
        this.bookType = bookType;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
