/*
 * Wraps the DBManager singleton for driver, order, grab-cache, log and system-message storage, and
 * keeps two in-memory caches beside it: the current driver and the current order. Writes to the
 * driver and order tables update the matching cache first, then delegate. Reads of the current
 * order go back to the database by id, so the caller gets the stored row. The caches are guarded
 * by this instance's monitor and also by the DBHelper class monitor, so all DBHelper objects
 * serialise on the class lock while each keeps its own cached fields.
 */
package cn.veldevex.app.driver.commonlib.repo;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.CommonLog;
import cn.veldevex.app.driver.greendao.DaoSession;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.GrabOrderCache;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.SystemMessage;

import java.util.List;

/**
 * 数据访问管理
 */
public class DBHelper {

    /**
     * Last order passed to setCurrentOrder that OrderUtils.isHandleOrder accepted for the cached
     * driver; getCurrentOrder uses only its id and type to re-read the row.
     */
    private IOrder mCurrentOrder = null;
    /**
     * Null means the next getDriver reloads from DBManager.
     */
    private Driver mCurrentDriver = null;

    /**
     * Hands the session to the DBManager singleton that every other method delegates to; this
     * class does not keep it.
     */
    public DBHelper(DaoSession daoSession) {
        DBManager.getInstance().init(daoSession);
    }

    /**
     * The cache is set before the write, so getDriver returns this object even before DBManager
     * stores it.
     */
    public void insertDriver(Driver driver) {
        updateCurrentDriverPhone(driver);
        DBManager.getInstance().insertDriver(driver);
    }

    public void updateDriver(Driver driver) {
        updateCurrentDriverPhone(driver);
        DBManager.getInstance().updateDriver(driver);
    }

    /**
     * The first call reads from DBManager and later calls return the cached object; if DBManager
     * returns null, nothing is cached and the next call queries again.
     */
    public synchronized Driver getDriver() {
        synchronized (DBHelper.class) {
            if (mCurrentDriver == null) {
                mCurrentDriver = DBManager.getInstance().getDriver();
            }

            return mCurrentDriver;
        }
    }

    /**
     * Replaces the whole cached driver with the argument, not only its phone; passing null empties
     * the cache so getDriver reloads.
     */
    private synchronized void updateCurrentDriverPhone(Driver driver) {
        mCurrentDriver = driver;
    }

    private synchronized void removeCurrentDriver() {
        mCurrentDriver = null;
    }

    public void insertNewOrder(NewOrder order) {
        setCurrentOrder(order);
        DBManager.getInstance().insertOrder(order);
    }

    public void insertChateredOrder(CharteredOrder order) {
        setCurrentOrder(order);
        DBManager.getInstance().insertCharteredOrder(order);
    }

    public void updateNewOrder(NewOrder order) {
        setCurrentOrder(order);
        DBManager.getInstance().updateOrder(order);
    }

    public void updateCharteredOrder(CharteredOrder order) {
        setCurrentOrder(order);
        DBManager.getInstance().updateCharteredOrder(order);
    }

    public void deleteAllNewOrder() {
        removeCurrentOrder();
        DBManager.getInstance().clearOrder();
    }

    public void clearAll() {
        removeCurrentDriver();
        removeCurrentOrder();
        DBManager.getInstance().clearAllOrderInfo();
    }

    /**
     * The cache is cleared only when the cached order has this id; deleting any other order leaves
     * it.
     */
    public void deleteNewOrderById(long orderId) {
        removeCurrentOrder(orderId);
        DBManager.getInstance().deleteNewOrderById(orderId);
    }

    public void deleteCharteredOrderById(long orderId) {
        removeCurrentOrder(orderId);
        DBManager.getInstance().deleteCharteredById(orderId);
    }

    /**
     * A null or empty list returns without writing. Each order goes through the single-order
     * insert, so afterwards the current order is the last one in the list that isHandleOrder
     * accepted, or the earlier value if none was.
     */
    public void insertNewOrder(List<NewOrder> orders) {
        if (orders == null || orders.size() <= 0) return;
        for (NewOrder order : orders) {
            setCurrentOrder(order);
            insertNewOrder(order);
        }
    }

    public NewOrder getNewOrderById(long orderId) {
        return DBManager.getInstance().getNewOrderById(orderId);
    }

    public CharteredOrder getCharterOrderById(long orderId) {
        return DBManager.getInstance().getCharteredOrderById(orderId);
    }

    public List<NewOrder> getAppointedOrders() {
        return DBManager.getInstance().getAppointedOrders();
    }

    public List<CharteredOrder> getAppointedCharteredOrders() {
        return DBManager.getInstance().getAppointedCharteredOrders();
    }

    public void deleteRealTimeOrders() {
        DBManager.getInstance().deleteRealTimeOrders();
    }

    public void insertOrUpdateNewOrder(NewOrder order) {
        setCurrentOrder(order);
        DBManager.getInstance().insertOrUpdateNewOrder(order);
    }

    public void insertOrUpdateCharteredOrder(CharteredOrder order) {
        setCurrentOrder(order);
        DBManager.getInstance().insertOrUpdateCharteredOrder(order);
    }

    private synchronized void removeCurrentOrder() {
        synchronized (DBHelper.class) {
            mCurrentOrder = null;
        }
    }

    /**
     * Matches by getIOrderId only, so a new order and a chartered order with the same id both
     * clear it.
     */
    private synchronized void removeCurrentOrder(long orderId) {
        synchronized (DBHelper.class) {
            if (mCurrentOrder == null) return;
            if (mCurrentOrder.getIOrderId() == orderId) {
                mCurrentOrder = null;
            }
        }
    }

    /**
     * getDriver takes the same locks again; Java monitors are reentrant, so this cannot block
     * itself. A rejected order leaves the previous current order in place.
     */
    private synchronized void setCurrentOrder(IOrder order) {
        synchronized (DBHelper.class) {
            if (OrderUtils.isHandleOrder(getDriver(), order)) {
                mCurrentOrder = order;
            }
        }
    }

    public synchronized IOrder getCurrentOrder() {
        synchronized (DBHelper.class) {
            IOrder order = null;
            IOrder storedOrder = null;
            if (mCurrentOrder != null) {
                // The type selects the table; for example, type 104 with id 7 is re-read from the
                // chartered table by id 7, and unlisted types leave storedOrder null.
                int orderType = mCurrentOrder.getIOrderType();
                switch (orderType) {
                    // 存于普通订单表的订单类型
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 7:
                    case 62:
                    case 201:
                    case 101:
                    case 102:
                    case 103:
                        storedOrder = DBManager.getInstance().getNewOrderById(mCurrentOrder.getIOrderId());
                        break;
                    // 包车订单
                    case 104:
                        storedOrder = DBManager.getInstance().getCharteredOrderById(mCurrentOrder.getIOrderId());
                        break;
                    default:
                        break;
                }
            }

            // A stored copy that is no longer handled drops the cache and returns null. When
            // storedOrder is null, because the row is gone or the type is unlisted, null is
            // returned but mCurrentOrder is kept.
            if (storedOrder != null && !OrderUtils.isHandleOrder(getDriver(), storedOrder)) {
                mCurrentOrder = null;
            } else {
                order = storedOrder;
            }

            LogHelper.v("tag", "getCurrentOrder: " + ((order == null) ? "null" : String.valueOf(order.getIOrderId())));
            return order;
        }
    }

    /**
     * A null order writes nothing; otherwise the order's id, types and modes are copied into a new
     * cache row stamped with the current time in milliseconds.
     */
    public void insertGrabOrderCache(NewOrder order) {
        if (order == null) return;
        GrabOrderCache cache = new GrabOrderCache();
        cache.setOrderId(order.getIOrderId());
        cache.setIOrderType(order.getIOrderType());
        cache.setAcceptMode(order.getAcceptMode());
        cache.setOrderMode(order.getOrderMode());
        cache.setOrderType(order.getOrderType());
        cache.setOrderAppointType(order.getOrderAppointType());
        cache.setGrabTime(System.currentTimeMillis());
        DBManager.getInstance().insertGrabOrderCache(cache);
    }

    public GrabOrderCache queryGrabOrderCacheByOrderId(long id) {
        return DBManager.getInstance().queryGrabOrderCacheByOrderId(id);
    }

    public void clearTimeoutGrabOrderCache() {
        DBManager.getInstance().clearTimeoutGrabOrderCache();
    }

    public void insertCommonLog(CommonLog commonLog) {
        DBManager.getInstance().insertCommonLog(commonLog);
    }

    public void deleteCommonLogById(long orderId) {
        DBManager.getInstance().deleteCommonLogById(orderId);
    }

    public void deleteCommonLogById(CommonLog commonLog) {
        DBManager.getInstance().deleteCommonLogById(commonLog);
    }

    public List<CommonLog> queryAllCommonLog() {
        return DBManager.getInstance().queryAllCommonLog();
    }

    /**
     * Dispatches on runtime class to the matching delete, which also clears the current order when
     * the ids match; any other IOrder implementation is ignored.
     */
    public void deleteOrder(IOrder order) {
        if (order == null) return;

        if (order instanceof NewOrder) { //普通订单
            deleteNewOrderById(order.getIOrderId());
        } else if (order instanceof CharteredOrder) { //包车订单
            deleteCharteredOrderById(order.getIOrderId());
        }
    }

    public List<SystemMessage> queryAllSystemMessage() {
        return DBManager.getInstance().queryAllSystemMessage();
    }

    public void insertOrReplaceSystemMessage (SystemMessage systemMessage) {
        DBManager.getInstance().insertOrReplaceSystemMessage(systemMessage);
    }

    public void deleteSystemMessage(SystemMessage systemMessage) {
        DBManager.getInstance().deleteSystemMessage(systemMessage);
    }
}
