package cn.veldevex.app.driver.commonlib.model;

/**
 * 城际订单的乘客（子订单）
 */
public class IntercityOrderPassenger {
    private String passengerName;
    private String passengerPhone;
    private String certNo; // 证件号
    private String typeView; // 乘客类型的显示文字

    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getTypeView() {
        return typeView;
    }
}
