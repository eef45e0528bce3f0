package cn.veldevex.app.driver.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 城际班次任务
 */
public class BusInfo {

    private Long id;
    private String busnumber;
    private String beginStation;
    private String endStation;
    private String beginTime;
    private String line;
    private String day;
    private Integer status;
    private Integer ticketNum;
    private String type;
    private Long runId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BusInfoDao myDao;

    private List<BusStation> stations;


    public BusInfo() {
    }

    public BusInfo(Long id) {
        this.id = id;
    }

    public BusInfo(Long id, String busnumber, String beginStation, String endStation, String beginTime, String line, String day, Integer status, Integer ticketNum, String type, Long runId) {
        this.id = id;
        this.busnumber = busnumber;
        this.beginStation = beginStation;
        this.endStation = endStation;
        this.beginTime = beginTime;
        this.line = line;
        this.day = day;
        this.status = status;
        this.ticketNum = ticketNum;
        this.type = type;
        this.runId = runId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBusInfoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBusnumber() {
        return busnumber;
    }

    public void setBusnumber(String busnumber) {
        this.busnumber = busnumber;
    }

    public String getBeginStation() {
        return beginStation;
    }

    public void setBeginStation(String beginStation) {
        this.beginStation = beginStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(Integer ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getRunId() {
        return runId;
    }

    public void setRunId(Long runId) {
        this.runId = runId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BusStation> getStations() {
        if (stations == null) {
            __throwIfDetached();
            BusStationDao targetDao = daoSession.getBusStationDao();
            List<BusStation> stationsNew = targetDao._queryBusInfo_Stations(id);
            synchronized (this) {
                if (stations == null) {
                    stations = stationsNew;
                }
            }
        }
        return stations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStations() {
        stations = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
