package cn.veldevex.app.driver.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库打开与升级：升级时不丢数据，每张表按新结构重建，旧表里同名的列连同数据一起保留，
 * 新增的列为空（基本类型的列为 0），旧表里已去掉的列丢弃。
 */
public class CustomOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = "CustomOpenHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    /** DaoMaster 登记的全部 DAO */
    private static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.<Class<? extends AbstractDao<?, ?>>>asList(
            DriverDao.class,
            NewOrderDao.class,
            NewStationDao.class,
            NewOwnerDao.class,
            CharteredOrderDao.class,
            PassengerBillDao.class,
            LocationTestDao.class,
            LocationDao.class,
            LocationPointDao.class,
            GrabOrderCacheDao.class,
            BusInfoDao.class,
            BusStationDao.class,
            CommonLogDao.class,
            LocInfoDao.class,
            SystemMessageDao.class);

    public CustomOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 在 SQLiteOpenHelper 的升级事务中执行，任一步失败则整体回滚
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " keeping data");
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            configs.add(new DaoConfig(db, daoClass));
        }
        // 1. 旧表改名
        List<DaoConfig> kept = new ArrayList<>();
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + config.tablename + TEMP_SUFFIX + "\"");
                kept.add(config);
            }
        }
        // 2. 按新结构建表
        DaoMaster.createAllTables(db, true);
        // 3. 复制两边都有的列，删除旧表
        for (DaoConfig config : kept) {
            String tempTable = config.tablename + TEMP_SUFFIX;
            List<String> oldColumns = getColumns(db, tempTable);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                String column = property.columnName;
                boolean inOld = oldColumns.contains(column);
                if (!inOld && !property.type.isPrimitive()) {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(column).append('"');
                select.append(inOld ? "\"" + column + "\"" : "0");
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + select
                        + " FROM \"" + tempTable + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
