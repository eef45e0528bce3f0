/*
 * Fixed values shared across the driver app: integer codes for log events, order queries, work and
 * listen modes, fee items, driver kinds and intercity order and schedule states, plus preference
 * file names, date-format patterns, request parameter keys and Android process names. Nested
 * classes group the parameter keys, bus types, intercity route types and process names. Most
 * members are static final; the two bus task codes and the format patterns are static but not
 * final, so any code can reassign them at run time.
 */
package cn.veldevex.app.driver.commonlib.repo;

/**
 * 常量
 */
public class AndyConstants {
    /**
     * Log event codes run from 1 to 17 with no gaps or repeats, so a new event needs 18 or higher
     * to stay distinct.
     */
    public static final int LOG_TYPE_START_REPORT_LOC_SERVICE = 1;
    public static final int LOG_TYPE_DESTROY_REPORT_LOC_SERVICE = 2;
    public static final int LOG_TYPE_START_LOC_SERVICE = 3;
    public static final int LOG_TYPE_STOP_LOC_SERVICE = 4;
    public static final int LOG_TYPE_RESTART_LOC_SERVICE = 5;
    public static final int LOG_TYPE_REPORT_LOC = 6;
    public static final int LOG_TYPE_BATCH_REPORT_LOC = 7;
    public static final int LOG_TYPE_WORK_STATUS_CHANGE = 8;
    public static final int LOG_TYPE_SET_POS_ERROR = 9;
    public static final int LOG_TYPE_START_REPORT_LOC = 10;
    public static final int LOG_TYPE_STOP_REPORT_LOC = 11;
    public static final int LOG_TYPE_BACK_CLOSE_APP = 12;
    public static final int LOG_TYPE_LOGIN = 13;
    public static final int LOG_TYPE_LOGOUT = 14;
    public static final int LOG_TYPE_CHOOSE_INNER_NAVI = 15;
    public static final int LOG_TYPE_CHOOSE_BAIDU_NAVI = 16;
    public static final int LOG_TYPE_CHOOSE_AMAP_NAVI = 17;

    public static final int FETCH_INTERVAL = 3;

    public static final int QUERY_ORDER_TYPE_NOT_PAY = 0;
    public static final int QUERY_ORDER_TYPE_COMPLETED = 1;
    public static final int QUERY_ORDER_TYPE_UNDER_WAY = 2;

    //For orderType
    public static final int DRIVER_TAXI = 4;

    public static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";

    /**
     * Task-state codes 0 and 1; unlike their neighbours these are not final, so an assignment
     * anywhere changes them for every reader.
     */
    public static int BUS_MANAGE_TASK_TODO = 0;
    public static int BUS_MANAGE_TASK_DONE = 1;
    public static final String USER_PREF_NAME = "user_sharedPref";
    public static final String APP_PREF_NAME = "app_sharedPref";
    public static final int PAYMENT_TYPE_ONLINE = 1;
    public static final int PAYMENT_TYPE_OFFLINE = 2;
    public static final int WORK_STATUS_OFF_WORK = 0;   //司机下班状态
    public static final int WORK_STATUS_ON_WORK = 1;    //司机上班状态
    public static final int LISTEN_MODE_REAL_TIME_ORDER = 1; //司机排队模式，实时单
    public static final int LISTEN_MODE_ALL_ORDER = 2;   //司机排队模式，实时单+提前单
    public static final int LISTEN_MODE_APPOINTED_ORDER = 3; //司机排队模式，提前定
    public static final int MAX_RESEND_COUNT = 5;  //离线订单最大重发
    public static final int UPLOAD_INTERVAL = 10; //定位上传间隔 单位：秒
    public static final int DEFAULT_AUTO_REFRESH_ROUTE_INTERVAL = 10000; //未接单重新获取路线时间间隔
    /**
     * Already in key=value form, so it can be appended to a query string as is.
     */
    public static final String APPID = "appid=YOUR_APP_ID";
    public static final String QINIUTOKEN = "YOUR_QINIU_UPLOAD_TOKEN";
    /**
     * Ends with a slash, so an object key can be appended directly without adding a separator.
     */
    public static final String QINIUNET = "https://storage.example/";
    /**
     * Fee item codes are 0, 1, 2, 3 and 5; nothing in this group uses 4.
     */
    public static final int TYPE_BASE_FEE = 0;              //固定费用 基础费用
    public static final int TYPE_PER_KM_FEE = 1;            //固定费用 每公里费用
    public static final int TYPE_PER_MINUTE_FEE = 2;        //固定费用 每分钟费用
    public static final int TYPE_PER_MINUTE_FEE_TIME_OUT = 3; //固定费用 分钟超时费用
    public static final int TYPE_FREE_MINUTE = 5;           //固定费用 免费时间/分钟

    /**
     * With DRIVER_TAXI = 4 declared above, driver kind codes cover 0 through 5 without a gap, and
     * DRIVER_INTERCITY stands apart at 999.
     */
    public static final int UNKNOWN = 0;
    public static final int DRIVER_BUS = 1;
    public static final int DRIVER_TRUCK = 2;
    public static final int DRIVER_CAR = 3;
    public static final int DRIVER_DAIJIA = 5;
    public static final int DRIVER_INTERCITY = 999;
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    public static final int DISABLE_LOG = 0;
    public static final int ENABLE_LOG = 1;
    /**
     * App state is the only flag group with a negative value: background, default and foreground
     * map to -1, 0 and 1.
     */
    public static final int APP_STATUS_FOREGROUND = 1;
    public static final int APP_STATUS_BACKGROUND = -1;
    public static final int APP_STATUS_DEFAULT = 0;

    public static final int QUEUE_STATUS_ON = 1;
    public static final int QUEUE_STATUS_OFF = 0;

    public static final int DRIVER_TYPE_OWN = 1;
    public static final int DRIVER_TYPE_JOIN = 2;

    //For notification id
    public static final int ID_ANNOUNCEMENT_NOTIFICATION = 10001;

    //request code
    public static final int RQ_ANNOUNCEMENT = 30001;

    /**
     * Currency symbol; concatenated with an amount, RMB + "12.50" gives "¥12.50".
     */
    public static final String RMB = "¥";

    //格式化格式
    public static String KEY_FORMAT_DATE = "MM月dd日";
    /**
     * Patterns use SimpleDateFormat-style letters: MM month, dd day, HH 24-hour hour, mm minutes,
     * ss seconds and EEEE the full weekday name, so KEY_FORMAT_HOUR renders 9:05 pm as "21:05".
     */
    public static String KEY_FORMAT_HOUR = "HH:mm";
    public static String KEY_FORMAT_WEEK = "EEEE";
    public static String KEY_FORMAT_DAY = "yyyy-MM-dd";
    public static String KEY_FORMAT_DAY_2 = "yyyy/MM/dd";
    /**
     * Starts with a space, which appears at the front of every string formatted with it.
     */
    public static String KEY_FORMAT_HOUR_DAY = " MM-dd HH:mm";
    public static String KEY_FORMAT_DAY_TIME = "yyyy.MM.dd HH:mm:ss";
    public static String KEY_FORMAT_DAY_TIME_2 = "yyyy年MM月dd日 HH时mm分";
    public static String KEY_FORMAT_DAY_TIME_3 = "MM月dd日 HH时mm分";
    public static String KEY_FORMAT_DAY_TIME_4 = "MM月dd日 HH:mm";
    public static String KEY_FORMAT_DAY_TIME_5 = "yyyy.MM.dd HH:mm";
    public static String KEY_FORMAT_DAY_TIME_6 = "yyyy年MM月dd日 HH:mm";

    //参数键名
    public class Params {
        /**
         * Values are the literal parameter names, and constant names do not always match them:
         * WALKER_ID is "id" and INCOME_TYPE is "type".
         */
        public static final String CLIENT_VERSION = "client_version";
        public static final String CLIENT_TYPE = "client_type";
        public static final String TOKEN = "token";
        public static final String DATA = "data";
        public static final String ORDER_ID = "orderId";
        public static final String DRIVER_ID = "drvId";
        public static final String DRIVER_TYPE = "driverType";
        public static final String WALKER_PORTRAIT = "portrait";
        public static final String WALKER_PHONE = "walkerPhone";
        public static final String STATUS = "status";
        public static final String TIME = "time";
        public static final String RUN_ID = "run_id";
        public static final String STOP_ID = "stop_id";
        public static final String WALKER_ID = "id";
        public static final String REMARK = "remark";
        /**
         * Same string "drvId" as DRIVER_ID, so the two constants are interchangeable.
         */
        public static final String DIRVER_ID = "drvId";
        public static final String LATITUDE = "latitude";
        /**
         * The value is "longtitude", not LNG's "lng"; code matching on this key has to use this
         * exact string.
         */
        public static final String LONGITUDE = "longtitude";
        public static final String DIRECTION = "direction";
        public static final String CITY = "city";
        public static final String LOCTYPE = "locType";
        public static final String ALTITUDE = "altitude";
        public static final String SPEED = "speed";
        public static final String WORK_STATUS = "workStatus";
        public static final String SYS_VERSION = "systemVersion";
        public static final String RATING = "rating";
        public static final String PAGEINDEX = "pageIndex";
        public static final String PAGESIZE = "pageSize";
        public static final String PHONE = "phone";
        public static final String QRCODE = "qrcode";
        public static final String DEVICE_KEY = "deviceKey";
        /**
         * Short coordinate keys whose strings differ from LATITUDE and LONGITUDE, so the two pairs
         * are not interchangeable.
         */
        public static final String LAT = "lat";
        public static final String LNG = "lng";
        /**
         * "runId" in camel case, while RUN_ID above is "run_id"; they are separate keys.
         */
        public static final String RUNID = "runId";
        public static final String INCOME_TYPE = "type";
        public static final String APPOINTTYPE = "orderAppointType";
        /** 核验码 */
        public static final String VERIFY_CODE = "verify_code";
    }

    /**
     * Bus service types are strings, "RUN" and "POOL", while line types are ints 1 and 2.
     */
    public class Bus {
        public static final String TYPE_BANCHE = "RUN";
        public static final String TYPE_PINCHE = "POOL";
        public static final int LINE_FREE = 1;  //自由线路
        public static final int LINE_BANMA = 2; //班马线路
    }

    public static final int MINUS_MILE_LIMIT = 999;
    public static final int MINUS_BRIDGE_FEE_LIMIT = 0;
    public static final int MINUS_PARKING_FEE_LIMIT = 0;
    public static final int ADD_MILE_LIMIT = 3;
    public static final int ADD_BRIDGE_FEE_LIMIT = 200;
    public static final int ADD_PARKING_FEE_LIMIT = 200;
    public static final String WITH_DRAW_MODE_ALIPAY = "AliPay";
    public static final String WITH_DRAW_MODE_CBC = "CBC";
    public static final String WITH_DRAW_MODE_CMBC = "CMBC";
    /**
     * Both values are in seconds per their comments; a timer taking milliseconds needs them
     * multiplied by 1000, so 10 becomes 10000.
     */
    public static  final long WAIT_FOR_GRAB_TIME = 3;//接定时单等待时间（3秒）
    public static  final long GRAB_ORDER_COUNTDOWN = 10;//轮询抢单定时器秒数（10秒）
    /**
     * Intercity route kinds 1 and 2 sit in their own nested class, apart from the Bus line codes
     * that also use 1 and 2.
     */
    public class InterCity {
        public static final int TYPE_FIXED = 1;
        public static final int TYPE_FLOELINE = 2;
    }

    /**
     * Order states step by ten; MISS (40) is declared last but falls numerically between SCHEDULE
     * (30) and CHECKTICKET (50), so any comparison by size places it between them.
     */
    public static final int INTERCITY_ORDER_STATUS_NOPAY = 10;

    public static final int INTERCITY_ORDER_STATUS_PAID = 20;

    public static final int INTERCITY_ORDER_STATUS_SCHEDULE = 30;

    public static final int INTERCITY_ORDER_STATUS_CHECKTICKET = 50;

    public static final int INTERCITY_ORDER_STATUS_COMPLETE = 60;

    public static final int INTERCITY_ORDER_STATUS_MISS = 40;

    /**
     * Schedule states run from 0 to 50 in steps of ten and share values with the order states
     * above, so the two sets must not be mixed.
     */
    public static final int INTERCITY_SCHEDULE_STATUS_DEFAULT = 0;

    public static final int INTERCITY_SCHEDULE_STATUS_STAY = 10;

    public static final int INTERCITY_SCHEDULE_STATUS_BINDCAR = 20;

    public static final int INTERCITY_SCHEDULE_STATUS_ALREADY = 30;
    public static final int INTERCITY_SCHEDULE_STATUS_DEPART = 40;

    public static final int INTERCITY_SCHEDULE_STATUS_COMPLETE = 50;

    /**
     * 5 * 60 is 300 seconds, five minutes; the speech polling period below has the same value.
     */
    public static final int INTERCITY_SCHEDULE_POLLING_PERIOD = 5 * 60;//单位：秒

    public static final int INTERCITY_SPEECH_POLLING_PERIOD = 5 * 60;//单位：秒

    public static final int INTERCITY_REPORT_LOC_PERIOD = 10;//上传定位间隔，单位秒

    /**
     * Each subprocess name is the main process name plus a colon and a suffix, the form Android
     * gives a component declared with a process name starting with ':'.
     */
    public static class ApplicationConst {
        /**
         * 主进程名
         */
        public static final String APP_PROCESS_MAIN = "cn.peppa.app.driver";

        /**
         * 子进程 remote
         */
        public static final String APP_PROCESS_REMOTE = "cn.peppa.app.driver:remote";

        /**
         * 子进程，腾讯消息推送通道进程
         */
        public static final String APP_PROCESS_WNS = "cn.peppa.app.driver:wns";

        /**
         * 子进程，腾讯消息推送第三方处理进程
         */
        public static final String APP_PROCESS_QALSERVICE = "cn.peppa.app.driver:QALSERVICE";

    }

    /** 拼车相邻两站最小距离 */
    public static final int DRIVER_PATH_SPACING_LIMIT = 10;
}
