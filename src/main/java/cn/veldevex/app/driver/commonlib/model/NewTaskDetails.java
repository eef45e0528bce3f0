package cn.veldevex.app.driver.commonlib.model;

import java.util.List;

/**
 * 班车任务详情：班次、拼车、站点记录和各站票数
 */
public class NewTaskDetails {
    private TaskDetailsRun run;
    private TaskDetailsBusPool busPpool;
    private List<Stoplogs> stoplogs;
    private List<StationNumBean> stationNum;
    private int ticketNum;

    public TaskDetailsRun getRun() {
        return run;
    }

    public void setRun(TaskDetailsRun run) {
        this.run = run;
    }

    public TaskDetailsBusPool getBusPpool() {
        return busPpool;
    }

    public void setBusPpool(TaskDetailsBusPool busPpool) {
        this.busPpool = busPpool;
    }

    public List<Stoplogs> getStoplogs() {
        return stoplogs;
    }

    public void setStoplogs(List<Stoplogs> stoplogs) {
        this.stoplogs = stoplogs;
    }

    public List<StationNumBean> getStationNum() {
        return stationNum;
    }

    public void setStationNum(List<StationNumBean> stationNum) {
        this.stationNum = stationNum;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    /**
     * 班次
     */
    public static class TaskDetailsRun {
        private int id;
        private String depart_time;

        public int getId() {
            return id;
        }

        public String getDepart_time() {
            return depart_time;
        }
    }

    /**
     * 拼车任务
     */
    public static class TaskDetailsBusPool {
        private int id;
        private int status;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 站点记录，status 为 1 表示已到站
     */
    public static class Stoplogs {
        private int id;
        private int station_id;
        private String station_name;
        private String next_name;
        private String station_detail;
        private int status;
        private int plan_up_num;
        private int plan_down_num;

        public int getId() {
            return id;
        }

        public int getStation_id() {
            return station_id;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getNext_name() {
            return next_name;
        }

        public String getStation_detail() {
            return station_detail;
        }

        public int getStatus() {
            return status;
        }

        public int getPlan_up_num() {
            return plan_up_num;
        }

        public int getPlan_down_num() {
            return plan_down_num;
        }
    }

    /**
     * 各站票数
     */
    public static class StationNumBean {
        private int station_id;
        private int ticket_num;

        public int getStation_id() {
            return station_id;
        }

        public int getTicket_num() {
            return ticket_num;
        }
    }
}
