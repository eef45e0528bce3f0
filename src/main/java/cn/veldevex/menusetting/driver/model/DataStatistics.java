package cn.veldevex.menusetting.driver.model;

/**
 * 数据统计: 接单/取消数量及比例, 在线时长(分钟), 高峰时长(分钟), 流水金额
 */
public class DataStatistics {
    private int accept; //接单数
    private double acceptRatio; //完成率
    private int decline; //取消数
    private double declineRatio; //取消率
    private long minutes; //在线时长
    private long peakMinutes; //高峰在线时长
    private double amount; //流水

    public int getAccept() {
        return accept;
    }

    public double getAcceptRatio() {
        return acceptRatio;
    }

    public int getDecline() {
        return decline;
    }

    public double getDeclineRatio() {
        return declineRatio;
    }

    public long getMinutes() {
        return minutes;
    }

    public long getPeakMinutes() {
        return peakMinutes;
    }

    public double getAmount() {
        return amount;
    }
}
