/*
 * Builds one greenDAO session over a single Database and wires up fifteen entity DAOs. For each
 * DAO it copies the shared DaoConfig from the supplied map and gives the copy an identity scope of
 * the requested type. It then builds the DAO on that copy with this session and registers the DAO
 * under its entity class. The per-session copies are what clear() later empties, so cached
 * entities are tied to this session's scopes. All state is fixed in the constructor, and callers
 * reach each DAO through its getter.
 */
package cn.veldevex.app.driver.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the map's configs, each given this session's identity scope in the
     * constructor; clear() works on these copies, not on the objects kept in the map.
     */
    private final DaoConfig driverDaoConfig;
    private final DaoConfig newOrderDaoConfig;
    private final DaoConfig newStationDaoConfig;
    private final DaoConfig newOwnerDaoConfig;
    private final DaoConfig charteredOrderDaoConfig;
    private final DaoConfig passengerBillDaoConfig;
    private final DaoConfig locationTestDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig locationPointDaoConfig;
    private final DaoConfig grabOrderCacheDaoConfig;
    private final DaoConfig busInfoDaoConfig;
    private final DaoConfig busStationDaoConfig;
    private final DaoConfig commonLogDaoConfig;
    private final DaoConfig locInfoDaoConfig;
    private final DaoConfig systemMessageDaoConfig;

    /**
     * One DAO per entity, each built from the matching config field above and bound to this
     * session; the getters return these instances unchanged.
     */
    private final DriverDao driverDao;
    private final NewOrderDao newOrderDao;
    private final NewStationDao newStationDao;
    private final NewOwnerDao newOwnerDao;
    private final CharteredOrderDao charteredOrderDao;
    private final PassengerBillDao passengerBillDao;
    private final LocationTestDao locationTestDao;
    private final LocationDao locationDao;
    private final LocationPointDao locationPointDao;
    private final GrabOrderCacheDao grabOrderCacheDao;
    private final BusInfoDao busInfoDao;
    private final BusStationDao busStationDao;
    private final CommonLogDao commonLogDao;
    private final LocInfoDao locInfoDao;
    private final SystemMessageDao systemMessageDao;

    /**
     * daoConfigMap needs an entry for every DAO class used below, because a missing key makes get
     * return null and the clone call throw NullPointerException. In that case no session is
     * created. The same type is applied to all fifteen clones, so one choice governs identity
     * caching for every DAO in the session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes before initIdentityScope so the scope is attached to this session's copy
        // rather than to the config object held in the shared map.
        driverDaoConfig = daoConfigMap.get(DriverDao.class).clone();
        driverDaoConfig.initIdentityScope(type);

        newOrderDaoConfig = daoConfigMap.get(NewOrderDao.class).clone();
        newOrderDaoConfig.initIdentityScope(type);

        newStationDaoConfig = daoConfigMap.get(NewStationDao.class).clone();
        newStationDaoConfig.initIdentityScope(type);

        newOwnerDaoConfig = daoConfigMap.get(NewOwnerDao.class).clone();
        newOwnerDaoConfig.initIdentityScope(type);

        charteredOrderDaoConfig = daoConfigMap.get(CharteredOrderDao.class).clone();
        charteredOrderDaoConfig.initIdentityScope(type);

        passengerBillDaoConfig = daoConfigMap.get(PassengerBillDao.class).clone();
        passengerBillDaoConfig.initIdentityScope(type);

        locationTestDaoConfig = daoConfigMap.get(LocationTestDao.class).clone();
        locationTestDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        locationPointDaoConfig = daoConfigMap.get(LocationPointDao.class).clone();
        locationPointDaoConfig.initIdentityScope(type);

        grabOrderCacheDaoConfig = daoConfigMap.get(GrabOrderCacheDao.class).clone();
        grabOrderCacheDaoConfig.initIdentityScope(type);

        busInfoDaoConfig = daoConfigMap.get(BusInfoDao.class).clone();
        busInfoDaoConfig.initIdentityScope(type);

        busStationDaoConfig = daoConfigMap.get(BusStationDao.class).clone();
        busStationDaoConfig.initIdentityScope(type);

        commonLogDaoConfig = daoConfigMap.get(CommonLogDao.class).clone();
        commonLogDaoConfig.initIdentityScope(type);

        locInfoDaoConfig = daoConfigMap.get(LocInfoDao.class).clone();
        locInfoDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every config has its identity scope, since each DAO is
        // built from its already initialised config.
        driverDao = new DriverDao(driverDaoConfig, this);
        newOrderDao = new NewOrderDao(newOrderDaoConfig, this);
        newStationDao = new NewStationDao(newStationDaoConfig, this);
        newOwnerDao = new NewOwnerDao(newOwnerDaoConfig, this);
        charteredOrderDao = new CharteredOrderDao(charteredOrderDaoConfig, this);
        passengerBillDao = new PassengerBillDao(passengerBillDaoConfig, this);
        locationTestDao = new LocationTestDao(locationTestDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        locationPointDao = new LocationPointDao(locationPointDaoConfig, this);
        grabOrderCacheDao = new GrabOrderCacheDao(grabOrderCacheDaoConfig, this);
        busInfoDao = new BusInfoDao(busInfoDaoConfig, this);
        busStationDao = new BusStationDao(busStationDaoConfig, this);
        commonLogDao = new CommonLogDao(commonLogDaoConfig, this);
        locInfoDao = new LocInfoDao(locInfoDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

        // registerDao records entity class to DAO in the base session, which lets the inherited
        // generic session methods such as insert, load and delete pick the right DAO from an
        // entity's class.
        registerDao(Driver.class, driverDao);
        registerDao(NewOrder.class, newOrderDao);
        registerDao(NewStation.class, newStationDao);
        registerDao(NewOwner.class, newOwnerDao);
        registerDao(CharteredOrder.class, charteredOrderDao);
        registerDao(PassengerBill.class, passengerBillDao);
        registerDao(LocationTest.class, locationTestDao);
        registerDao(Location.class, locationDao);
        registerDao(LocationPoint.class, locationPointDao);
        registerDao(GrabOrderCache.class, grabOrderCacheDao);
        registerDao(BusInfo.class, busInfoDao);
        registerDao(BusStation.class, busStationDao);
        registerDao(CommonLog.class, commonLogDao);
        registerDao(LocInfo.class, locInfoDao);
        registerDao(SystemMessage.class, systemMessageDao);
    }

    /**
     * Empties the identity scope of every per-session config, so later loads go back to the
     * database instead of returning cached instances. Entity objects already handed out are not
     * changed by this.
     */
    public void clear() {
        driverDaoConfig.clearIdentityScope();
        newOrderDaoConfig.clearIdentityScope();
        newStationDaoConfig.clearIdentityScope();
        newOwnerDaoConfig.clearIdentityScope();
        charteredOrderDaoConfig.clearIdentityScope();
        passengerBillDaoConfig.clearIdentityScope();
        locationTestDaoConfig.clearIdentityScope();
        locationDaoConfig.clearIdentityScope();
        locationPointDaoConfig.clearIdentityScope();
        grabOrderCacheDaoConfig.clearIdentityScope();
        busInfoDaoConfig.clearIdentityScope();
        busStationDaoConfig.clearIdentityScope();
        commonLogDaoConfig.clearIdentityScope();
        locInfoDaoConfig.clearIdentityScope();
        systemMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls on one session yield
     * the same instance.
     */
    public DriverDao getDriverDao() {
        return driverDao;
    }

    public NewOrderDao getNewOrderDao() {
        return newOrderDao;
    }

    public NewStationDao getNewStationDao() {
        return newStationDao;
    }

    public NewOwnerDao getNewOwnerDao() {
        return newOwnerDao;
    }

    public CharteredOrderDao getCharteredOrderDao() {
        return charteredOrderDao;
    }

    public PassengerBillDao getPassengerBillDao() {
        return passengerBillDao;
    }

    public LocationTestDao getLocationTestDao() {
        return locationTestDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public LocationPointDao getLocationPointDao() {
        return locationPointDao;
    }

    public GrabOrderCacheDao getGrabOrderCacheDao() {
        return grabOrderCacheDao;
    }

    public BusInfoDao getBusInfoDao() {
        return busInfoDao;
    }

    public BusStationDao getBusStationDao() {
        return busStationDao;
    }

    public CommonLogDao getCommonLogDao() {
        return commonLogDao;
    }

    public LocInfoDao getLocInfoDao() {
        return locInfoDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

}
