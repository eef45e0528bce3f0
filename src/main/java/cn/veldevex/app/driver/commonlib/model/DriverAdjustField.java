package cn.veldevex.app.driver.commonlib.model;

import java.util.Set;

/**
 * 司机可调整的费用项（queryConfig 的 driverAdjustFieldList）。
 * seq：1 里程，2 路桥费，3 停车费，4 现金。
 */
public class DriverAdjustField {
    private int seq;
    private String name;
    private double upperLimit;
    private double lowerLimit;
    private Set<String> orderTypeList;
    private int status;

    public int getSeq() {
        return seq;
    }

    public String getName() {
        return name;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public Set<String> getOrderTypeList() {
        return orderTypeList;
    }

    public int getStatus() {
        return status;
    }
}
