package cn.veldevex.app.driver.commonlib.model;

/**
 * 取消订单的原因选项
 */
public class OrderCancelReason {
    private String msg;
    private boolean checked;

    public OrderCancelReason(String msg) {
        this.msg = msg;
    }

    public OrderCancelReason(String msg, boolean checked) {
        this.msg = msg;
        this.checked = checked;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
