package cn.veldevex.app.driver.commonlib.model;

/**
 * 班车任务
 */
public class NewTask {
    private String car_plate;
    private String depart_date;
    private String depart_time;
    private int status;
    private String type;
    private Line line;

    public String getCar_plate() {
        return car_plate;
    }

    public String getDepart_date() {
        return depart_date;
    }

    public String getDepart_time() {
        return depart_time;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Line getLine() {
        return line;
    }

    /**
     * 班车线路
     */
    public static class Line {
        private String name;
        private String start_addr;
        private String end_addr;

        public String getName() {
            return name;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }
    }
}
