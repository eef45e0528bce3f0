package cn.veldevex.app.driver.commonlib.location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位时间的格式化与解析
 */
public class LocationUtils {

    public static String formatTimeMillis(long timeMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(timeMillis));
    }

    /**
     * 时间字符串为空或格式不对时返回 -1
     */
    public static long parseTimeMillis(String time, String pattern) {
        if (time == null || time.length() == 0) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
