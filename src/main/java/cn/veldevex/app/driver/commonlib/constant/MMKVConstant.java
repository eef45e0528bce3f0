/*
 * Defines seven public string constants whose values repeat their field names.
 */
package cn.veldevex.app.driver.commonlib.constant;

public class MMKVConstant {

    /**
     * These are compile-time constants, so Java copies each value into the classes that use it;
     * changing one needs those classes recompiled.
     */
    public static final String KEY_INTERCITY_REPORT_LOC_PERIOD = "KEY_INTERCITY_REPORT_LOC_PERIOD";
    public static final String KEY_INTERCITY_JOB = "KEY_INTERCITY_JOB";
    public static final String KEY_INTERCITY_ORDER = "KEY_INTERCITY_ORDER";
    public static final String KEY_INTERCITY_NAVI_ORDER = "KEY_INTERCITY_NAVI_ORDER";
    public static final String KEY_INTERCITY_SCHEDULE_ID = "KEY_INTERCITY_SCHEDULE_ID";
    public static final String KEY_INTERCITY_SCHEDULE_ORDER_IDS = "KEY_INTERCITY_SCHEDULE_ORDER_IDS";
    public static final String KEY_INTERCITY_SCHEDULE_ORDER_SIZES = "KEY_INTERCITY_SCHEDULE_ORDER_SIZES";





}
