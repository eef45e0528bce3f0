package cn.veldevex.app.driver.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.DBManager;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 订单缓存经 DBHelper 存入 Robolectric 的 SQLite 再读回，数据库按 BaseApplication.initHelpers 的方式打开。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    private CustomOpenHelper helper;
    private Database db;
    private DaoSession daoSession;
    private DBHelper dbHelper;

    @Before
    public void setUp() {
        helper = new CustomOpenHelper(RuntimeEnvironment.getApplication(), "veldevex-driver-db", null);
        db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        dbHelper = new DBHelper(daoSession);
        Driver driver = new Driver();
        driver.setPhone("13800000003");
        driver.setDriverType(3); // 网约车司机
        dbHelper.insertDriver(driver);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    @Test
    public void currentAndAppointedOrdersComeBackWithTheirOwners() {
        dbHelper.insertNewOrder(order(501L, 0, 2, owner(11L, "张三")));        // 已接单的实时单
        dbHelper.insertNewOrder(order(502L, 1, 2, owner(12L, "李四")));        // 已接、未开始的预约单
        daoSession.clear(); // 之后只从表里读

        IOrder current = dbHelper.getCurrentOrder();
        assertEquals(501L, current.getIOrderId());
        assertEquals("张三", current.getIOwner().getName());
        assertEquals("示例大厦", current.getIStartAddress());
        assertEquals("示例大道1号", current.getIStartAddressDetail());

        List<NewOrder> appointed = dbHelper.getAppointedOrders();
        assertEquals(1, appointed.size());
        assertEquals(502L, appointed.get(0).getIOrderId());
        assertEquals("李四", appointed.get(0).getOwner().getName());
    }

    @Test
    public void anAppointedOrderBecomesCurrentOnlyOnceStarted() {
        NewOrder appointed = order(502L, 1, 2, owner(12L, "李四"));
        dbHelper.insertNewOrder(appointed);
        assertNull(dbHelper.getCurrentOrder());

        appointed.setHandleTime(System.currentTimeMillis());
        dbHelper.updateNewOrder(appointed);
        assertEquals(502L, dbHelper.getCurrentOrder().getIOrderId());
    }

    @Test
    public void aFinishedOrderIsNoLongerCurrent() {
        NewOrder order = order(501L, 0, 2, owner(11L, "张三"));
        dbHelper.insertNewOrder(order);
        order.setStatus(6); // 司机已结束行程
        dbHelper.updateNewOrder(order);
        assertNull(dbHelper.getCurrentOrder());
        assertEquals(6, dbHelper.getNewOrderById(501L).getIStatus());
    }

    @Test
    public void clearAllDropsDriverOrdersAndOwnersButKeepsMessagesAndLogs() {
        dbHelper.insertNewOrder(order(501L, 0, 2, owner(11L, "张三")));
        SystemMessage message = new SystemMessage();
        message.setTitle("新订单");
        dbHelper.insertOrReplaceSystemMessage(message);
        CommonLog log = new CommonLog();
        log.setUploadMethod("arrivedEnd");
        dbHelper.insertCommonLog(log);

        dbHelper.clearAll();

        assertNull(dbHelper.getDriver());
        assertNull(dbHelper.getCurrentOrder());
        assertNull(dbHelper.getNewOrderById(501L));
        assertEquals(0, daoSession.getNewOwnerDao().count());
        assertEquals(1, dbHelper.queryAllSystemMessage().size());
        assertEquals(1, dbHelper.queryAllCommonLog().size());
    }

    @Test
    public void deleteAllNewOrderKeepsTheDriver() {
        dbHelper.insertNewOrder(order(501L, 0, 2, owner(11L, "张三")));
        dbHelper.deleteAllNewOrder();
        assertNull(dbHelper.getCurrentOrder());
        assertEquals(1, daoSession.getDriverDao().count());
        assertEquals(0, daoSession.getNewOrderDao().count());
    }

    @Test
    public void aGrabRecordIsKeptForTwentyMinutes() {
        dbHelper.insertGrabOrderCache(order(601L, 0, 1, owner(13L, "王五")));
        GrabOrderCache old = new GrabOrderCache();
        old.setOrderId(602L);
        old.setGrabTime(System.currentTimeMillis() - 21 * 60 * 1000);
        DBManager.getInstance().insertGrabOrderCache(old);

        dbHelper.clearTimeoutGrabOrderCache();

        assertEquals(1, dbHelper.queryGrabOrderCacheByOrderId(601L).getIOrderType().intValue()); // 实时单
        assertNull(dbHelper.queryGrabOrderCacheByOrderId(602L));
    }

    @Test
    public void upgradeKeepsRowsAndFillsNewColumns() {
        // 旧版本的司机表只有 id 与手机号
        DriverDao.dropTable(db, false);
        db.execSQL("CREATE TABLE \"DRIVER\" (\"_id\" INTEGER PRIMARY KEY, \"PHONE\" TEXT)");
        db.execSQL("INSERT INTO \"DRIVER\" (\"_id\", \"PHONE\") VALUES (?, ?)", new Object[]{7L, "13800000003"});

        new CustomOpenHelper(RuntimeEnvironment.getApplication(), "veldevex-driver-db", null).onUpgrade(db, 0, DaoMaster.SCHEMA_VERSION);

        daoSession.clear();
        Driver driver = daoSession.getDriverDao().load(7L);
        assertEquals("13800000003", driver.getPhone());
        assertEquals(0, driver.getFaceSignIn());
        assertNull(driver.getName());
    }

    private static NewOwner owner(long id, String name) {
        NewOwner owner = new NewOwner();
        owner.setId(id);
        owner.setName(name);
        owner.setGender(1);
        return owner;
    }

    /**
     * 普通专车单（orderType 3）；orderMode 0 为实时，1 为预约
     */
    private static NewOrder order(long id, int orderMode, int status, NewOwner owner) {
        NewOrder order = new NewOrder();
        order.setId(id);
        order.setOrderId(id);
        order.setOrderMode(orderMode);
        order.setOrderType(3);
        order.setOrderAppointType(0);
        order.setAcceptMode(1);
        order.setStatus(status);
        order.setAppointedTime(System.currentTimeMillis() + 3600000L);
        order.setStartAddress("示例大厦@@示例大道1号");
        order.setOwner(owner);
        return order;
    }
}
