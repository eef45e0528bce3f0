package cn.veldevex.app.driver.model;

/**
 * 司机当日统计：接单数、拒单数、收入、评分等
 */
public class DriverStatisticsInfo {
    private int accept;
    private int decline;
    private double ratio;
    private double income;
    private float rating;
    private double resRatio;
    private long responseTime;

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public int getDecline() {
        return decline;
    }

    public void setDecline(int decline) {
        this.decline = decline;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setResRatio(double resRatio) {
        this.resRatio = resRatio;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
