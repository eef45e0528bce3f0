package cn.veldevex.app.driver.commonlib.model;

/**
 * 车辆类型（业务类型列表 businessList 的一项）。
 * parentId：1 按人计票价，2 货运，其它为乘用车。
 */
public class VehicleBean {
    private int parentId;
    private String name;
    private String volume; // 票价
    private String load; // 载客人数或载货量
    private FeeBean baseFee; // 起步价
    private FeeBean perKmFee; // 每公里价格
    private FeeBean perMinuteFee; // 每分钟价格
    private FeeBean valuationType; // 计价方式，value 为 2 时表示最低消费

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getVolume() {
        return volume;
    }

    public String getLoad() {
        return load;
    }

    public FeeBean getBaseFee() {
        return baseFee;
    }

    public FeeBean getPerKmFee() {
        return perKmFee;
    }

    public FeeBean getPerMinuteFee() {
        return perMinuteFee;
    }

    public FeeBean getValuationType() {
        return valuationType;
    }

    /**
     * 费用项：数值和单位（如每多少分钟）
     */
    public static class FeeBean {
        private double value;
        private double units;

        public double getValue() {
            return value;
        }

        public double getUnits() {
            return units;
        }
    }
}
