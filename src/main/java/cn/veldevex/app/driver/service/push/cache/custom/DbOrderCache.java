/*
 * Database-backed order cache that passes every add, update and remove straight to the DBHelper it
 * was built with; the preference helper is only held and handed back, never used by these methods.
 */
package cn.veldevex.app.driver.service.push.cache.custom;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.cache.OrderCache;

public class DbOrderCache extends OrderCache {
    private final DBHelper dbHelper;
    private final PreferenceHelper preferenceHelper;

    public DbOrderCache(final DBHelper dbHelper,
                        final PreferenceHelper preferenceHelper) {
        this.dbHelper = dbHelper;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    public DBHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public PreferenceHelper getPreference() {
        return preferenceHelper;
    }

    public void add(NewOrder newOrder) {
        dbHelper.insertNewOrder(newOrder);
    }

    @Override
    public void remove(NewOrder newOrder) {
        dbHelper.deleteNewOrderById(newOrder.getId());
    }

    public void update(NewOrder newOrder) {
        dbHelper.updateNewOrder(newOrder);
    }

    @Override
    public void remove(long newOrderId) {
        dbHelper.deleteNewOrderById(newOrderId);
    }
}
