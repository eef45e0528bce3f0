/*
 * Holds a separate queue of new orders, newest first, with its own static list and id set,
 * independent of the grab-order holders in this package. Orders enter only while the stored driver
 * exists and is working and their id is not yet present. Removal and marking look entries up by
 * id. getOrders and getOrderIds return the live static collections, so changes made through them
 * affect this holder directly.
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

public class BroadOrdersData {
    private static List<NewOrder> list = new CopyOnWriteArrayList<>();
    private static Set<Long> idSet = new HashSet<>(0);
    protected final DBHelper dbHelper = BaseApplication.getInstance().getDbHelper();

    private BroadOrdersData() {
    }

    private static class LazyHolder {
        private static final BroadOrdersData INSTANCE = new BroadOrdersData();
    }

    public static BroadOrdersData getInstance() {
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
        // Example: after adding ids 5 then 9 the list reads 9, 5. Adding 9 again returns false and
        // changes nothing, while adding 12 makes it 12, 9, 5.
        if (idSet.contains(newOrder.getIOrderId())) {
            return false;
        }
        idSet.add(newOrder.getIOrderId());
//        加到首页
        list.add(0, newOrder);
        return true;
    }

    public boolean remove(NewOrder order) {
        // A null order is treated as already removed and returns true; an id not in the set logs
        // an error and returns false.
        if (order == null) {
            return true;
        }
        if (idSet.contains(order.getIOrderId())) {

            Iterator<NewOrder> iterator = list.iterator();

            while (iterator.hasNext()) {
                NewOrder next = iterator.next();
                if (next.getIOrderId() == order.getIOrderId()) {
                    idSet.remove(next.getIOrderId());
                    list.remove(next);
                    break;
                }
            }

        } else {
            Log.e("BroadOrdersData", "remove===>no order id");
            return false;
        }
        return true;
    }

    public List<NewOrder> getOrders() {
        return list;
    }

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

    public Set<Long> getOrderIds() {
        return idSet;
    }

    /**
     * Index 0 is the order added most recently, because add always inserts at the front.
     */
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
