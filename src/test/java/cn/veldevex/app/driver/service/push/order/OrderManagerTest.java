package cn.veldevex.app.driver.service.push.order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.cache.custom.DbOrderCache;
import cn.veldevex.app.driver.service.push.event.OrderEvent;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** How OrderManager applies pushed ride-hailing order messages to the stored order. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    private final DBHelper db = BaseApplication.getInstance().getDbHelper();
    private final EventBus bus = EventBus.getDefault();

    @Before
    public void init() {
        // as the start screen (TTS) and DriverApplication.initDataPush do
        TTSUtils.getInstance().init(BaseApplication.getInstance());
        OrderManager.getInstance().init(BaseApplication.getInstance(), new DbOrderCache(db, BaseApplication.getInstance().getPreferenceHelper()));
    }

    @After
    public void clearEvents() {
        bus.removeAllStickyEvents();
    }

    @Test
    public void assignedOrderIsConfirmedOnlyWhileNotStored() {
        OrderManager.getInstance().handleRealTimeOrderAssigned(order(7001L, 1));
        OrderEvent<?> confirm = bus.removeStickyEvent(OrderEvent.class);
        assertNotNull(confirm);
        assertEquals(7001L, confirm.params);

        db.insertOrUpdateNewOrder(order(7001L, 2));
        OrderManager.getInstance().handleRealTimeOrderAssigned(order(7001L, 1));
        assertNull(bus.getStickyEvent(OrderEvent.class));
    }

    @Test
    public void executingStatusOnlyMovesForward() {
        db.insertOrUpdateNewOrder(order(7002L, 3));
        OrderManager.getInstance().handleRealTimeOrderExecuting(order(7002L, 5), true);
        assertEquals(5, db.getNewOrderById(7002L).getIStatus());
        OrderManager.getInstance().handleRealTimeOrderExecuting(order(7002L, 3), true);
        assertEquals(5, db.getNewOrderById(7002L).getIStatus());
    }

    @Test
    public void cancelIsAppliedOnceAndOnlyToAStoredOrder() {
        OrderManager.getInstance().handleRealTimeOrderCancel(order(7003L, -3));
        assertNull(bus.getStickyEvent(CancelOrderEvent.class));

        db.insertOrUpdateNewOrder(order(7003L, 2));
        OrderManager.getInstance().handleRealTimeOrderCancel(order(7003L, -3));
        assertEquals(-3, db.getNewOrderById(7003L).getIStatus());
        assertNotNull(bus.removeStickyEvent(CancelOrderEvent.class));

        OrderManager.getInstance().handleRealTimeOrderCancel(order(7003L, -3));
        assertNull(bus.getStickyEvent(CancelOrderEvent.class));
    }

    private static NewOrder order(long id, int status) {
        NewOrder order = new NewOrder();
        order.setId(id);
        order.setStatus(status);
        order.setOrderMode(0);
        order.setOrderAppointType(0);
        return order;
    }
}
