/*
 * Wraps one greenDAO DaoSession in a lazily created singleton that stores local state: the current
 * bus run and its stops, the driver, ride and chartered orders with their owners, grab-order cache
 * entries, logs and system messages. Callers get the instance with getInstance and must call init
 * with a session first; until then most methods silently do nothing or return null. Many lookups
 * use unique(), which in greenDAO throws when more than one row matches, so writers such as
 * insertDriver, insert and insertGrabOrderCache delete older rows first to keep at most one match.
 * The order writers also upsert the order's owner by owner id alongside the order row.
 */
package cn.veldevex.app.driver.commonlib.repo;

import cn.veldevex.app.driver.commonlib.model.NewTask;
import cn.veldevex.app.driver.commonlib.model.NewTaskDetails;
import cn.veldevex.app.driver.greendao.BusInfo;
import cn.veldevex.app.driver.greendao.BusStation;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.CharteredOrderDao;
import cn.veldevex.app.driver.greendao.CommonLog;
import cn.veldevex.app.driver.greendao.DaoSession;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.GrabOrderCache;
import cn.veldevex.app.driver.greendao.GrabOrderCacheDao;
import cn.veldevex.app.driver.greendao.LocInfo;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOrderDao;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.greendao.NewOwnerDao;
import cn.veldevex.app.driver.greendao.NewStation;
import cn.veldevex.app.driver.greendao.SystemMessage;
import cn.veldevex.app.driver.greendao.SystemMessageDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {

    /**
     * Set only by init. Most methods check it and return early, with null for queries, while it is
     * false, so calls made before init are dropped rather than reaching a missing session.
     */
    private boolean isInited = false;

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static DBManager instance;

    /**
     * Session supplied by init; all DAO access goes through it.
     */
    private DaoSession mDaoSession;

    private DBManager() {
    }

    /**
     * Stores the session and enables the guarded methods; calling it again replaces the session.
     */
    public void init(DaoSession daoSession) {
        isInited = true;
        this.mDaoSession = daoSession;
    }

    /**
     * Creates the instance on the first call, but the new instance does nothing useful until init
     * runs.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public void insertBusInfo(BusInfo busInfo) {
        if (!isInited) {
            return;
        }
        mDaoSession.getBusInfoDao().insert(busInfo);
    }

    /**
     * Uses unique(), so it relies on the table holding at most one row; insert and insertBusPool
     * clear the table first to keep that true.
     */
    public BusInfo getBusInfo() {
        if (!isInited) {
            return null;
        }
        return mDaoSession.getBusInfoDao().queryBuilder().unique();
    }

    public void updateBusInfo(BusInfo busInfo) {
        if (!isInited) {
            return;
        }
        mDaoSession.getBusInfoDao().update(busInfo);
    }

    public void insertBusStation(BusStation busStation) {
        if (!isInited) {
            return;
        }
        mDaoSession.getBusStationDao().insert(busStation);
    }

    public void updateBusStation(BusStation busStation) {
        if (!isInited) {
            return;
        }
        mDaoSession.getBusStationDao().update(busStation);
    }

    /**
     * Wipes both bus tables so a new run can be stored; insert and insertBusPool call it before
     * writing.
     */
    public void cleanAll() {
        if (!isInited) {
            return;
        }
        mDaoSession.getBusInfoDao().deleteAll();
        mDaoSession.getBusStationDao().deleteAll();
    }


    /**
     * Replaces the stored run with one built from the task and its details: one BusInfo row, then
     * one BusStation row per stop log in list order, then per-station ticket counts. If
     * newTaskDetails is null, the tables are still cleared and nothing is written.
     */
    public void insert(NewTaskDetails newTaskDetails, NewTask newTask) {
        //先清空
        cleanAll();
        if (newTaskDetails != null) {
            BusInfo busInfo = new BusInfo();
            busInfo.setBusnumber(newTask.getCar_plate());
            busInfo.setBeginStation(newTask.getLine().getStart_addr());
            busInfo.setEndStation(newTask.getLine().getEnd_addr());
            busInfo.setBeginTime(newTaskDetails.getRun().getDepart_time());
            busInfo.setLine(newTask.getLine().getName());
            busInfo.setDay(newTask.getDepart_date());
            busInfo.setStatus(newTask.getStatus());
            busInfo.setTicketNum(newTaskDetails.getTicketNum());
            busInfo.setType(newTask.getType());
            busInfo.setRunId(Long.valueOf(newTaskDetails.getRun().getId()));

            insertBusInfo(busInfo);


            // After cleanAll, the row just inserted is the only BusInfo, so getBusInfo returns it
            // and its generated id links the stations to it.
            long id = getBusInfo().getId();

            for (int i = 0; i < newTaskDetails.getStoplogs().size(); i++) {
                BusStation busStation = new BusStation();
                busStation.setBusInfoId(id);
                // Only the first stop gets a time, the task's departure time; later stops are left
                // without one.
                if (i == 0) {
                    busStation.setTime(newTask.getDepart_time());
                }
                busStation.setName(newTaskDetails.getStoplogs().get(i).getStation_name());
                busStation.setNext_name(newTaskDetails.getStoplogs().get(i).getNext_name());
                busStation.setDetail(newTaskDetails.getStoplogs().get(i).getStation_detail());
                // Stop log status 1 maps to arrived; any other value, including 0, means not
                // arrived.
                if (newTaskDetails.getStoplogs().get(i).getStatus() == 1) {
                    busStation.setArrive(true);
                } else {
                    busStation.setArrive(false);
                }

                busStation.setDownNum(newTaskDetails.getStoplogs().get(i).getPlan_down_num());
                busStation.setUpNum(newTaskDetails.getStoplogs().get(i).getPlan_up_num());
                busStation.setStop_id(newTaskDetails.getStoplogs().get(i).getId());
                busStation.setStation_id(newTaskDetails.getStoplogs().get(i).getStation_id());
                // Every stop starts at zero tickets; the loop below overwrites only stops whose
                // station id appears in stationNum.
                busStation.setTicket_num(0);
                insertBusStation(busStation);
            }
            // Matches stops to ticket counts by station id. Example: a stop with station_id 7 and
            // an entry with station_id 7 and ticket_num 3 is updated to 3. If two entries share id
            // 7, both are applied in order and the last count stays. Stops with no match keep 0.
            if (newTaskDetails.getStationNum().size() > 0) {
                for (BusStation busStation : busInfo.getStations()) {
                    for (NewTaskDetails.StationNumBean item : newTaskDetails.getStationNum()) {
                        if (busStation.getStation_id().intValue() == item.getStation_id()) {
                            busStation.setTicket_num(item.getTicket_num());
                            updateBusStation(busStation);
                        }
                    }
                }
            }

        }
    }

    /**
     * Stores a pool run: clears the bus tables and writes one BusInfo with no stations, carrying
     * only the pool status, the pool id as runId and type POOL. A null argument only clears.
     */
    public void insertBusPool(NewTaskDetails newTaskDetails){
        //先清空
        cleanAll();
        if (newTaskDetails != null) {
            BusInfo busInfo = new BusInfo();
            busInfo.setStatus(newTaskDetails.getBusPpool().getStatus());
            busInfo.setRunId(Long.valueOf(newTaskDetails.getBusPpool().getId()));
            busInfo.setType("POOL");
            insertBusInfo(busInfo);
        }
    }

    /**
     * Deletes any existing driver before inserting, which keeps the single row that getDriver's
     * unique() query needs.
     */
    public void insertDriver(Driver driver){
        if (!isInited) {
            return;
        }
        mDaoSession.getDriverDao().deleteAll();
        mDaoSession.getDriverDao().insert(driver);
    }

    public Driver getDriver() {
        if (!isInited) {
            return null;
        }

        return mDaoSession.getDriverDao().queryBuilder().unique();
    }

    /**
     * greenDAO's update writes by the entity's primary key, so the driver must already be stored.
     */
    public void updateDriver(Driver driver){
        if (!isInited) {
            return;
        }
        mDaoSession.getDriverDao().update(driver);
    }

    /**
     * Inserts an order, first upserting its owner when both ownerId and the owner object are set:
     * the owner row is updated if one with that id exists, otherwise it is inserted. The order
     * itself is always inserted, so this expects an order id not yet stored;
     * insertOrUpdateNewOrder chooses between this method and updateOrder.
     */
    public void insertOrder(NewOrder newOrder){
        if (!isInited) {
            return;
        }
        if (newOrder != null){
            if (newOrder.getOwnerId() != null){
                NewOwner newOwner = newOrder.getOwner();
                if (newOwner != null){
                    QueryBuilder<NewOwner> queryBuilder = mDaoSession.getNewOwnerDao().queryBuilder();
                    // The lookup uses the order's ownerId, while the row written is the owner
                    // object itself, so the two ids are expected to match.
                    queryBuilder.where(NewOwnerDao.Properties.Id.eq(newOrder.getOwnerId()));
                    NewOwner query = queryBuilder.unique();
                    if (query != null){
                        mDaoSession.getNewOwnerDao().update(newOwner);
                    } else {
                        mDaoSession.getNewOwnerDao().insert(newOwner);
                    }
                }
            }
            mDaoSession.getNewOrderDao().insert(newOrder);
        }
    }

    /**
     * Same owner upsert followed by an insert as insertOrder, applied to the chartered order
     * table.
     */
    public void insertCharteredOrder(CharteredOrder newOrder){
        if (!isInited) {
            return;
        }
        if (newOrder != null){
            if (newOrder.getOwnerId() != null){
                NewOwner newOwner = newOrder.getOwner();
                if (newOwner != null){
                    QueryBuilder<NewOwner> queryBuilder = mDaoSession.getNewOwnerDao().queryBuilder();
                    queryBuilder.where(NewOwnerDao.Properties.Id.eq(newOrder.getOwnerId()));
                    NewOwner query = queryBuilder.unique();
                    if (query != null){
                        mDaoSession.getNewOwnerDao().update(newOwner);
                    } else {
                        mDaoSession.getNewOwnerDao().insert(newOwner);
                    }
                }
            }
            mDaoSession.getCharteredOrderDao().insert(newOrder);
        }
    }

    /**
     * Chooses insert or update by whether a row with the order's id exists; both branches also
     * upsert the owner. Null input is ignored.
     */
    public void insertOrUpdateNewOrder(NewOrder newOrder){
        if (!isInited) {
            return;
        }
        if (newOrder == null){
            return;
        }
        NewOrder query = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.Id.eq(newOrder.getId())).unique();
        if (query == null){
            insertOrder(newOrder);
        } else {
            updateOrder(newOrder);
        }
    }

    /**
     * Chartered-order counterpart of insertOrUpdateNewOrder, keyed on the chartered order id.
     */
    public void insertOrUpdateCharteredOrder(CharteredOrder charteredOrder){
        if (!isInited) {
            return;
        }
        if (charteredOrder == null){
            return;
        }
        CharteredOrder query = mDaoSession.getCharteredOrderDao().queryBuilder().where(CharteredOrderDao.Properties.Id.eq(charteredOrder.getId())).unique();
        if (query == null){
            insertCharteredOrder(charteredOrder);
        } else {
            updateCharteredOrder(charteredOrder);
        }
    }

    /**
     * Updates the order row first and then upserts the owner, the reverse of insertOrder's order
     * of steps. The owner step runs only when both ownerId and the owner object are non-null.
     */
    public void updateOrder(NewOrder newOrder){
        if (!isInited) {
            return;
        }
        if (newOrder != null){
            mDaoSession.getNewOrderDao().update(newOrder);
            if (newOrder.getOwnerId() != null && newOrder.getOwner() != null){
                NewOwner newOwner = newOrder.getOwner();
                QueryBuilder<NewOwner> queryBuilder = mDaoSession.getNewOwnerDao().queryBuilder();
                queryBuilder.where(NewOwnerDao.Properties.Id.eq(newOrder.getOwnerId()));
                NewOwner query = queryBuilder.unique();
                if (query != null){
                    mDaoSession.getNewOwnerDao().update(newOwner);
                } else {
                    mDaoSession.getNewOwnerDao().insert(newOwner);
                }
            }
        }
    }

    /**
     * Same steps as updateOrder, applied to chartered orders.
     */
    public void updateCharteredOrder(CharteredOrder newOrder){
        if (!isInited) {
            return;
        }
        if (newOrder != null){
            mDaoSession.getCharteredOrderDao().update(newOrder);
            if (newOrder.getOwnerId() != null && newOrder.getOwner() != null){
                NewOwner newOwner = newOrder.getOwner();
                QueryBuilder<NewOwner> queryBuilder = mDaoSession.getNewOwnerDao().queryBuilder();
                queryBuilder.where(NewOwnerDao.Properties.Id.eq(newOrder.getOwnerId()));
                NewOwner query = queryBuilder.unique();
                if (query != null){
                    mDaoSession.getNewOwnerDao().update(newOwner);
                } else {
                    mDaoSession.getNewOwnerDao().insert(newOwner);
                }
            }
        }
    }

    /**
     * Finds the active order by trying three filters in turn and returning the first hit: mode 0
     * with status 2 to 5; then mode 1 with status 2 to 5 and a handle time set; then mode 1 with
     * an appoint type above 0 and status 30 to 52. Each stage uses unique(), so two matches in one
     * stage throw. Example: a mode 1 order with status 3 and no handle time fails stage two and,
     * being below 30, fails stage three, so null is returned.
     */
    public NewOrder queryOrder(){
        if (!isInited) {
            return null;
        }
        NewOrder newOrder = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.OrderMode.eq(0),
                NewOrderDao.Properties.Status.ge(2),
                NewOrderDao.Properties.Status.lt(6))
                .unique();
        if (newOrder == null) {
            newOrder = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.OrderMode.eq(1),
                    NewOrderDao.Properties.Status.ge(2),
                    NewOrderDao.Properties.Status.lt(6),
                    NewOrderDao.Properties.HandleTime.isNotNull()).unique();
        }
        if (newOrder ==null) {
            newOrder = mDaoSession.getNewOrderDao().queryBuilder()
                    .where(NewOrderDao.Properties.OrderMode.eq(1),
                            NewOrderDao.Properties.OrderAppointType.gt(0),
                            NewOrderDao.Properties.Status.ge(30),
                            NewOrderDao.Properties.Status.lt(53))
                    .unique();
        }
        return newOrder;
    }

    /**
     * Returns the one chartered order whose status is from 30 to 52 inclusive, or null; more than
     * one match throws.
     */
    public CharteredOrder queryCharterdOrder() {
        if (!isInited) {
            return null;
        }
        return mDaoSession.getCharteredOrderDao().queryBuilder()
                .where(CharteredOrderDao.Properties.OrderStatus.ge(30),
                        CharteredOrderDao.Properties.OrderStatus.lt(53))
                .unique();
    }
    /**
     * Returns all mode 10 orders sorted by Seq ascending, or an empty list when none match.
     */
    public List<NewOrder> getNewConvergeOrder(){
        if (!isInited) {
            return null;
        }
        List<NewOrder> newOrders = mDaoSession.getNewOrderDao().queryBuilder()
                .where(NewOrderDao.Properties.OrderMode.eq(10))
                .orderAsc(NewOrderDao.Properties.Seq)
                .list();

        return newOrders;
    }

    /**
     * Clears order data, including stations and owners, but leaves the driver, bus and location
     * tables untouched.
     */
    public void clearOrder(){
        if (!isInited) {
            return;
        }
        mDaoSession.getNewOrderDao().deleteAll();
        mDaoSession.getNewStationDao().deleteAll();
        mDaoSession.getNewOwnerDao().deleteAll();
        mDaoSession.getCharteredOrderDao().deleteAll();
    }

    public void updateStation(NewStation station){
        if (!isInited) {
            return;
        }
        if (station != null){
            mDaoSession.getNewStationDao().update(station);
        }
    }

    /**
     * A broader wipe than clearOrder: it also removes locations, location points, the driver and
     * passenger bills.
     */
    public void clearAllOrderInfo(){
        if (!isInited) {
            return;
        }
        mDaoSession.getLocationDao().deleteAll();
        mDaoSession.getLocationPointDao().deleteAll();
        mDaoSession.getDriverDao().deleteAll();
        mDaoSession.getNewOrderDao().deleteAll();
        mDaoSession.getNewStationDao().deleteAll();
        mDaoSession.getNewOwnerDao().deleteAll();
        mDaoSession.getPassengerBillDao().deleteAll();
        mDaoSession.getCharteredOrderDao().deleteAll();
    }
    /**
     * Deletes by primary key only; owner rows are not touched, and a missing id simply removes
     * nothing.
     */
    public void deleteNewOrderById(long id){
        if (!isInited) {
            return;
        }
        mDaoSession.getNewOrderDao().deleteByKey(id);
    }

    public void deleteCharteredById(long id){
        if (!isInited) {
            return;
        }
        mDaoSession.getCharteredOrderDao().deleteByKey(id);
    }

    /**
     * Primary-key lookup that returns null when no row matches.
     */
    public NewOrder getNewOrderById(long id) {
        if (!isInited) {
            return null;
        }
        return mDaoSession.getNewOrderDao().queryBuilder()
                .where(NewOrderDao.Properties.Id.eq(id))
                .unique();
    }

    public CharteredOrder getCharteredOrderById(long id) {
        if (!isInited) {
            return null;
        }
        return mDaoSession.getCharteredOrderDao().queryBuilder()
                .where(CharteredOrderDao.Properties.Id.eq(id))
                .unique();
    }

    // 查询所有预约单
    public List<NewOrder> getAppointedOrders() {
        if (!isInited) {
            return null;
        }
        // Builds the result from two groups: first mode 1 orders at status 2 with no handle time,
        // then mode 1 orders at status 20. Each group is sorted by appointed time, newest first,
        // but the combined list is not re-sorted, so every status 2 order comes before every
        // status 20 order regardless of time.
        List<NewOrder> newOrderList = new ArrayList<>();
        List<NewOrder> newOrders = mDaoSession.getNewOrderDao().queryBuilder()
                .where(NewOrderDao.Properties.OrderMode.eq(1),
                        NewOrderDao.Properties.Status.eq(2),
                        NewOrderDao.Properties.HandleTime.isNull())
                .orderDesc(NewOrderDao.Properties.AppointedTime)
                .list();
        List<NewOrder> newOrders2 = mDaoSession.getNewOrderDao().queryBuilder()
                .where(NewOrderDao.Properties.OrderMode.eq(1),
                        NewOrderDao.Properties.Status.eq(20))
                .orderDesc(NewOrderDao.Properties.AppointedTime)
                .list();
        newOrderList.addAll(newOrders);
        newOrderList.addAll(newOrders2);
        return newOrderList;
    }
    // 查询所有包车预约单
    public List<CharteredOrder> getAppointedCharteredOrders() {
        if (!isInited) {
            return null;
        }
        // Only status 20 chartered orders are returned, newest appointment first; once
        // initialized, the result is an empty list rather than null when none match.
        List<CharteredOrder> charteredOrderList = new ArrayList<>();
        List<CharteredOrder> charteredOrders2 = mDaoSession.getCharteredOrderDao().queryBuilder()
                .where(CharteredOrderDao.Properties.OrderStatus.eq(20))
                .orderDesc(CharteredOrderDao.Properties.AppointTime)
                .list();
        charteredOrderList.addAll(charteredOrders2);
        return charteredOrderList;
    }
    /**
     * Deletes every mode 0 order in one SQL statement, leaving owners and stations in place.
     */
    public void deleteRealTimeOrders() {
        if (!isInited) {
            return;
        }
        QueryBuilder<NewOrder> queryBuilder = mDaoSession.getNewOrderDao().queryBuilder();
        queryBuilder.where(NewOrderDao.Properties.OrderMode.eq(0));
        DeleteQuery<NewOrder> deleteQuery = queryBuilder.buildDelete();
        // This variant does not detach entities already loaded into the session.
        deleteQuery.executeDeleteWithoutDetachingEntities();

    }

    /**
     * Picks the unfinished order by driver type. For type 4 it looks only for a mode 0 order with
     * status 20 to 59; for other types it runs the same three-stage search as queryOrder. With no
     * stored driver it returns null without querying orders.
     */
    public NewOrder getUnCompletedOrder() {
        if (!isInited) {
            return null;
        }
        NewOrder newOrder = null;
        Driver driver = getDriver();
        if (driver != null) {
            if (driver.getDriverType() == 4) {
                newOrder = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.OrderMode.eq(0),
                        NewOrderDao.Properties.Status.ge(20),
                        NewOrderDao.Properties.Status.lt(60))
                        .unique();
            } else {
                newOrder = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.OrderMode.eq(0),
                        NewOrderDao.Properties.Status.ge(2),
                        NewOrderDao.Properties.Status.lt(6))
                        .unique();
                if (newOrder == null) {
                    newOrder = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.OrderMode.eq(1),
                            NewOrderDao.Properties.Status.ge(2),
                            NewOrderDao.Properties.Status.lt(6),
                            NewOrderDao.Properties.HandleTime.isNotNull()).unique();
                }

                if (newOrder == null) {
                    newOrder = mDaoSession.getNewOrderDao().queryBuilder()
                            .where(NewOrderDao.Properties.OrderMode.eq(1),
                                    NewOrderDao.Properties.OrderAppointType.gt(0),
                                    NewOrderDao.Properties.Status.ge(30),
                                    NewOrderDao.Properties.Status.lt(53))
                            .unique();
                }
            }
        }
        return newOrder;
    }
    public CharteredOrder getUnCompletedCharteredOrder() {
        if (!isInited) {
            return null;
        }
        // Unlike queryCharterdOrder, this range is 20 to 59 and also requires a handle time.
        return mDaoSession.getCharteredOrderDao().queryBuilder()
                .where(CharteredOrderDao.Properties.OrderStatus.ge(20),
                        CharteredOrderDao.Properties.OrderStatus.lt(60),
                        CharteredOrderDao.Properties.HandleTime.isNotNull())
                .unique();
    }

    public NewOrder getTripTaxiOrder() {
        // Reads mDaoSession without the isInited guard, so init must have run first. Matches any
        // order mode with status 20 to 60, both ends inclusive; more than one match throws.
        NewOrder newOrder = mDaoSession.getNewOrderDao().queryBuilder().where(NewOrderDao.Properties.Status.ge(20),
                NewOrderDao.Properties.Status.le(60))
                .unique();
        return newOrder;
    }

    public void insertLocInfo(LocInfo locInfo) {
        if (!isInited || locInfo == null) {
            return;
        }
        mDaoSession.getLocInfoDao().insert(locInfo);
    }

    /**
     * 插入抢单记录缓存
     */
    public void insertGrabOrderCache(GrabOrderCache grabOrderCache) {
        if (!isInited || grabOrderCache == null) {
            return;
        }
        // Replaces any existing entry for the same order id, keeping one row per order so that the
        // unique() call in queryGrabOrderCacheByOrderId never sees duplicates.
        GrabOrderCache order = queryGrabOrderCacheByOrderId(grabOrderCache.getOrderId());
        if (order != null) {
           mDaoSession.getGrabOrderCacheDao().delete(order);
        }
        mDaoSession.getGrabOrderCacheDao().insert(grabOrderCache);
    }

    /**
     * 根据订单id查询抢单记录缓存
     * @param orderId 订单id
     */
    public GrabOrderCache queryGrabOrderCacheByOrderId(long orderId) {
        if (!isInited) {
            return null;
        }
        return mDaoSession.getGrabOrderCacheDao().queryBuilder()
                .where(GrabOrderCacheDao.Properties.OrderId.eq(orderId))
                .unique();
    }

    /**
     * 清除抢单时间在20分钟之前的抢单记录缓存
     */
    public void clearTimeoutGrabOrderCache() {
        if (!isInited) {
            return;
        }
        // The cutoff is now minus 20 * 60 * 1000 = 1,200,000 ms. Example: at a clock reading of
        // 5,000,000 ms the cutoff is 3,800,000, so an entry grabbed at 3,799,999 is deleted and
        // one grabbed at 3,800,000 is kept.
        long time = System.currentTimeMillis() - 20 * 60 * 1000;
        List<GrabOrderCache> grabOrderCacheList = mDaoSession.getGrabOrderCacheDao()
                .queryBuilder()
                .where(GrabOrderCacheDao.Properties.GrabTime.lt(time))
                .list();
        // Deletes all matched entities inside a single transaction.
        mDaoSession.getGrabOrderCacheDao().deleteInTx(grabOrderCacheList);
    }
    public void insertCommonLog(CommonLog commonLog) {
        if (!isInited) {
            return;
        }
        mDaoSession.getCommonLogDao().insert(commonLog);
    }
    public void deleteCommonLogById(long id){
        if (!isInited) {
            return;
        }
        mDaoSession.getCommonLogDao().deleteByKey(id);
    }
    /**
     * Overload that takes the entity; greenDAO deletes it by the entity's key.
     */
    public void deleteCommonLogById(CommonLog commonLog){
        if (!isInited) {
            return;
        }
        mDaoSession.getCommonLogDao().delete(commonLog);
    }
    public List<CommonLog> queryAllCommonLog(){
        if (!isInited) {
            return null;
        }
        // Returns every stored log, with no ordering requested.
        return mDaoSession.getCommonLogDao().queryBuilder().list();
    }

    public void insertOrReplaceSystemMessage(SystemMessage systemMessage) {
        if (!isInited) {
            return;
        }
        // insertOrReplace overwrites any row with the same primary key, so storing the same
        // message twice leaves one row.
        mDaoSession.getSystemMessageDao().insertOrReplace(systemMessage);
    }

    public List<SystemMessage> queryAllSystemMessage() {
        if (!isInited) {
            return null;
        }
        // Results are ordered by id ascending.
        return mDaoSession.getSystemMessageDao().queryBuilder().orderAsc(SystemMessageDao.Properties.Id).list();
    }

    public void deleteSystemMessage(SystemMessage systemMessage) {
        if (!isInited) {
            return;
        }
        mDaoSession.getSystemMessageDao().delete(systemMessage);
    }
}
