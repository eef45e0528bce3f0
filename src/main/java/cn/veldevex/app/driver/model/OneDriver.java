package cn.veldevex.app.driver.model;

/**
 * 正在使用该车辆的司机
 */
public class OneDriver {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }
}
