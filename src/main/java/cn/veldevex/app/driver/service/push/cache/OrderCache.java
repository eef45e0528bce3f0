/*
 * Abstract contract for storing pushed orders: add and update an order, remove it by object or by
 * numeric id, and expose the database and preference helpers behind the store.
 */
package cn.veldevex.app.driver.service.push.cache;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.greendao.NewOrder;

public abstract class OrderCache<T> {
    public abstract void add(NewOrder newOrder);
    public abstract void remove(NewOrder newOrder);
    public abstract void remove(long newOrderId);
    public abstract void update(NewOrder newOrder);
    public abstract DBHelper getDbHelper();
    public abstract PreferenceHelper getPreference();
}
