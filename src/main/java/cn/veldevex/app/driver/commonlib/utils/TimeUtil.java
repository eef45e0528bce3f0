/*
 * Formats timestamps as Chinese date text, using the pattern constants in AndyConstants with a
 * China locale and building fresh SimpleDateFormat objects on each call. formatShortDate compares
 * the day-formatted string of the target date against today and the four neighbouring days,
 * produced by the get...DateString helpers from the current Calendar, to choose a relative word.
 * The remaining methods split durations in minutes or milliseconds into hour, minute and second
 * parts, or check whether a timestamp falls in the current year.
 */
package cn.veldevex.app.driver.commonlib.utils;

import cn.veldevex.app.driver.commonlib.repo.AndyConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间工具类
 */

public class TimeUtil {

    public static String formatShortDate(long date) {
        return formatShortDate(new Date(date));
    }

    /**
     * Both dates are reduced to the day pattern and compared as strings, so the time of day never
     * affects which branch is taken. For example, any time tomorrow gives 明天 followed by the hour
     * pattern, while a date three days ahead falls through to the full day-and-time pattern.
     */
    public static String formatShortDate(Date date) {
        Date curDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY, Locale.CHINA);
        SimpleDateFormat formatStrDate = new SimpleDateFormat(AndyConstants.KEY_FORMAT_HOUR, Locale.CHINA);
        SimpleDateFormat formatLongDate = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY_TIME, Locale.CHINA);
        String timeStr = "";
        String current = df.format(curDate);
        String dateStr = df.format(date);
        String yesterDay = getYesterdayDateString();
        String qiantianDay = getBeforeYesterdayDateString();
        String tomorrowDay = getTomorrowDateString();
        String houtianDay = getAfterTomorrowDateString();
        if (current.equals(dateStr)) {
            timeStr = "今天" + formatStrDate.format(date);
        } else if (yesterDay.equals(dateStr)) {
            timeStr = "昨天" + formatStrDate.format(date);
        } else if (qiantianDay.equals(dateStr)) {
            timeStr = "前天" + formatStrDate.format(date);
        } else if (tomorrowDay.equals(dateStr)) {
            timeStr = "明天" + formatStrDate.format(date);
        } else if (houtianDay.equals(dateStr)) {
            timeStr = "后天" + formatStrDate.format(date);
        } else {
            timeStr = formatLongDate.format(date);
        }
        return timeStr;
    }

    /**
     * 获取昨天日期
     */
    public static String getYesterdayDateString() {
        SimpleDateFormat df = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so the day before the 1st is the last
        // day of the previous month.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String date = df.format(cal.getTime());
        return date;
    }

    public static String getBeforeYesterdayDateString() {
        SimpleDateFormat df = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -2);
        String date = df.format(cal.getTime());
        return date;
    }

    public static String getTomorrowDateString() {
        SimpleDateFormat df = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        String date = df.format(cal.getTime());
        return date;
    }

    public static String getAfterTomorrowDateString() {
        SimpleDateFormat df = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 2);
        String date = df.format(cal.getTime());
        return date;
    }

    public static String getDateInfo() {
        Date date = new Date();
        SimpleDateFormat week = new SimpleDateFormat(AndyConstants.KEY_FORMAT_WEEK, Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DATE, Locale.CHINA);
        return format.format(date) + " " + week.format(date);
    }

    /**
     * setTime unboxes the Long, so a null argument throws NullPointerException.
     */
    public static String toDate(Long rgstTime) {
        Date date = new Date();
        date.setTime(rgstTime);
        SimpleDateFormat format = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY_2, Locale.CHINA);
        return format.format(date);
    }

    // 一般按规定格式显示时间
    public static String formatDate(Date date) {
        return new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY_TIME, Locale.CHINA).format(date);
    }

    public static String formatDate(long date) {
        return new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY_TIME, Locale.CHINA).format(new Date(date));
    }

    public static String formatDate(long date, String DateFormat) {
        String timeStr = "";
        // An invalid pattern makes SimpleDateFormat throw; the exception is printed and the empty
        // string is returned.
        try {
            timeStr = new SimpleDateFormat(DateFormat, Locale.CHINA).format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 将分钟时间转为 小时:分钟
     */
    public static String formatminuteToTimeStr(double totalMinute) {
        // Fractions of a minute are dropped. For example, 135.7 gives hours 2 and minute 15, so
        // 2小时15分钟, while 45 gives 45分钟 with no hour part.
        int totalMinuteInt = (int) totalMinute;
        int hours = (int) (totalMinute / 60);
        int minute = totalMinuteInt % 60;
        if (hours != 0) {
            return hours + "小时" + getTwoLength(minute) + "分钟";
        } else {
            return getTwoLength(minute) + "分钟";
        }
    }

    /**
     * Returns the number as plain decimal text, so 5 minutes reads 5分钟.
     */
    private static String getTwoLength(final int data) {
        return data + "";
    }

    public static enum TIME_TYPE {
        DAY, HOUR, MINUTE, SECOND
    }

    /**
     * 计算两个时间差，返回日、时、分、秒
     */
    public static Map<TIME_TYPE, Long> dateDiff(long startTime, long endTime) {
        // 获得两个时间的毫秒时间差异
        long diff = endTime - startTime;
        // 计算差多少天
        long day = diff / 86400000L;
        // 计算差多少小时
        long hour = diff % 86400000L / 3600000L + day * 24;
        // 计算差多少分钟
        long min = diff % 86400000L % 3600000L / 60000L + hour * 60;
        // 计算差多少秒
        long sec = diff % 86400000L % 3600000L % 60000L / 1000L;
        // The hour and minute values above are cumulative totals, so subtracting day*24 and
        // hour*60 leaves only the remainder in each field. For example, 90061000 ms gives day 1,
        // hour 25 and min 1501, stored as 1 day, 1 hour, 1 minute and 1 second. A negative
        // difference gives negative parts, because Java remainders keep the dividend's sign.
        Map<TIME_TYPE, Long> timeMap = new HashMap<>();
        timeMap.put(TIME_TYPE.DAY, day);
        timeMap.put(TIME_TYPE.HOUR, hour - day * 24);
        timeMap.put(TIME_TYPE.MINUTE, min - hour * 60);
        timeMap.put(TIME_TYPE.SECOND, sec);
        return timeMap;
    }

    /**
     * 判断是否是今年
     */
    public static Boolean isCurYear(long date) {
        Boolean isTrue = false;
        try {
            // Takes the text before the first hyphen as the year, which relies on the day pattern
            // starting with the year; any exception leaves the result false.
            String timeStr = new SimpleDateFormat(AndyConstants.KEY_FORMAT_DAY, Locale.CHINA).format(new Date(date));
            String[] split = timeStr.split("-");
            String curYear = split[0];
            String year = Calendar.getInstance().get(Calendar.YEAR) + "";
            if (year.equalsIgnoreCase(curYear)) {
                isTrue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTrue;
    }
}
