package cn.veldevex.app.driver.commonlib.model;

/**
 * 城际班次（待执行班次、班次管理列表）。scheduleStatus：30 待出发，40 行程中，50 已完成
 */
public class IntercityTask {
    private long scheduleid;
    private int scheduleStatus;
    private int scheduleType; // 2:流水班
    private String lineName;
    private String departTime;
    private String startStationName;
    private String endStationName;
    private int ticketNum; // 票数

    public long getScheduleid() {
        return scheduleid;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public int getTicketNum() {
        return ticketNum;
    }
}
