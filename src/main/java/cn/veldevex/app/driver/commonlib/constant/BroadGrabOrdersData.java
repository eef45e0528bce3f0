/*
 * Keeps an in-memory list of new orders, newest first, alongside a set of their order ids used for
 * duplicate checks. add accepts an order only while the stored driver exists and is working and
 * its id is not yet held. remove and markPlayed locate an entry by id with a linear scan. Both
 * collections are static fields returned directly by the getters, so callers see and can change
 * the live data.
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

public class BroadGrabOrdersData {

    /**
     * A copy-on-write list, so iterating the result of getOrders while orders are added or removed
     * works on a snapshot instead of failing.
     */
    private static List<NewOrder> list = new CopyOnWriteArrayList<>();
    private static Set<Long> idSet = new HashSet<>(0);
    private final DBHelper dbHelper = BaseApplication.getInstance().getDbHelper();

    private BroadGrabOrdersData() {
    }

    private static class LazyHolder {
        private static final BroadGrabOrdersData INSTANCE = new BroadGrabOrdersData();
    }

    public static BroadGrabOrdersData getInstance() {
        return BroadGrabOrdersData.LazyHolder.INSTANCE;
    }


    public boolean contains(long id) {
        return idSet.contains(id);
    }

    public boolean add(NewOrder newOrder) {
        if (newOrder == null) {
            return false;
        }

        // The driver is read again on every add, so an order that arrives while the driver is off
        // work is dropped, not queued.
        Driver driver = dbHelper.getDriver();
        if (driver == null || !driver.isWork()) {
            return false;
        }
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
                if (next.getIOrderId() == order.getIOrderId()) {
                    // Both collections change together, keeping contains in step with the list.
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

    /**
     * Flags the held entry with the matching id, which may be a different object from the
     * argument; an unknown id changes nothing.
     */
    public void markPlayed(NewOrder order) {
        if (order == null) {
            return;
        }

        Iterator<NewOrder> iterator = list.iterator();

        while (iterator.hasNext()) {
            NewOrder next = iterator.next();
            if (next.getIOrderId() == order.getIOrderId()) {
                next.setPlayed(true);
                break;
            }
        }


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

    public void clearAll() {
        if (idSet != null) {
            idSet.clear();
        }
        if (list != null) {
            list.clear();
        }
    }
}
