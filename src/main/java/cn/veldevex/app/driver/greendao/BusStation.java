package cn.veldevex.app.driver.greendao;

/**
 * 城际班次的站点
 */
public class BusStation {

    private Long id;
    private Long busInfoId;
    private String time;
    private String name;
    private String next_name;
    private String detail;
    private Boolean arrive;
    private Integer downNum;
    private Integer upNum;
    private Integer stop_id;
    private Integer station_id;
    private Integer ticket_num;

    public BusStation() {
    }

    public BusStation(Long id) {
        this.id = id;
    }

    public BusStation(Long id, Long busInfoId, String time, String name, String next_name, String detail, Boolean arrive, Integer downNum, Integer upNum, Integer stop_id, Integer station_id, Integer ticket_num) {
        this.id = id;
        this.busInfoId = busInfoId;
        this.time = time;
        this.name = name;
        this.next_name = next_name;
        this.detail = detail;
        this.arrive = arrive;
        this.downNum = downNum;
        this.upNum = upNum;
        this.stop_id = stop_id;
        this.station_id = station_id;
        this.ticket_num = ticket_num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBusInfoId() {
        return busInfoId;
    }

    public void setBusInfoId(Long busInfoId) {
        this.busInfoId = busInfoId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNext_name() {
        return next_name;
    }

    public void setNext_name(String next_name) {
        this.next_name = next_name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Boolean getArrive() {
        return arrive;
    }

    public void setArrive(Boolean arrive) {
        this.arrive = arrive;
    }

    public Integer getDownNum() {
        return downNum;
    }

    public void setDownNum(Integer downNum) {
        this.downNum = downNum;
    }

    public Integer getUpNum() {
        return upNum;
    }

    public void setUpNum(Integer upNum) {
        this.upNum = upNum;
    }

    public Integer getStop_id() {
        return stop_id;
    }

    public void setStop_id(Integer stop_id) {
        this.stop_id = stop_id;
    }

    public Integer getStation_id() {
        return station_id;
    }

    public void setStation_id(Integer station_id) {
        this.station_id = station_id;
    }

    public Integer getTicket_num() {
        return ticket_num;
    }

    public void setTicket_num(Integer ticket_num) {
        this.ticket_num = ticket_num;
    }

}
