/*
 * Stores orders in memory, newest first, with a matching set of order ids; the collections are
 * static and belong to this class alone. add requires a working driver from the database helper
 * and an id not already held. remove deletes the matching entry from both collections, and
 * getOrderById returns the live entry for an id. The getters expose the collections themselves,
 * not copies.
 */
package cn.veldevex.app.driver.commonlib.constant;

import android.util.Log;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class GrabOrdersData {

    private static List<NewOrder> list = new CopyOnWriteArrayList<>();
    private static Set<Long> idSet = new HashSet<>(0);
    /**
     * Taken once, when getInstance first creates the single instance.
     */
    private final DBHelper dbHelper = BaseApplication.getInstance().getDbHelper();

    private GrabOrdersData() {
    }

    private static class LazyHolder {
        private static final GrabOrdersData INSTANCE = new GrabOrdersData();
    }

    public static GrabOrdersData getInstance() {
        return LazyHolder.INSTANCE;
    }


    public boolean contains(long id) {
        return idSet.contains(id);
    }

    public boolean add(NewOrder newOrder) {
        if (newOrder == null) {
            return false;
        }

        Driver driver = dbHelper.getDriver();
        if (driver == null || !driver.isWork()) {
            return false;
        }
        // Duplicate ids are rejected before any change, so the id set and the list grow together
        // by one entry per accepted order.
        if (idSet.contains(newOrder.getIOrderId())) {
            return false;
        }
        idSet.add(newOrder.getIOrderId());

//        加到首页
        list.add(0, newOrder);
        return true;
    }

    public boolean remove(NewOrder order) {
        if (order == null) {
            return true;
        }
        if (idSet.contains(order.getIOrderId())) {

            Iterator<NewOrder> iterator = list.iterator();

            while (iterator.hasNext()) {
                NewOrder next = iterator.next();
                // Orders compare by id, not by identity, so a different object carrying the same
                // id still removes the held entry.
                if (next.getIOrderId() == order.getIOrderId()) {
                    idSet.remove(next.getIOrderId());
                    list.remove(next);
                    break;
                }
            }

        } else {
            Log.e("BroadGrabOrdersData", "remove===>no order id");
            return false;
        }
        return true;
    }

    public List<NewOrder> getOrders() {
        return list;
    }

    public Set<Long> getOrderIds() {
        return idSet;
    }

    public NewOrder getLastOrder() {
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Scans the list in order, newest first, and returns the first order with the id. It returns
     * null when none matches and does not consult idSet.
     */
    public NewOrder getOrderById(long id) {
        Iterator<NewOrder> iterator = list.iterator();

        while (iterator.hasNext()) {
            NewOrder next = iterator.next();
            if (next.getIOrderId() == id) {
                return next;
            }

        }
        return null;
    }

    public void clearAll() {
        if (idSet != null) {
            idSet.clear();
        }
        if (list != null) {
            list.clear();
        }
    }
}
