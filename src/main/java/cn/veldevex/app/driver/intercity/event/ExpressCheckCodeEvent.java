package cn.veldevex.app.driver.intercity.event;

/**
 * 校验快件取件码
 */
public class ExpressCheckCodeEvent {
    private String code;

    public ExpressCheckCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
