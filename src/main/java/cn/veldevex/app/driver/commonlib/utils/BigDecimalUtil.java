/*
 * Rounds a Double to a fixed number of decimals and returns either a double or a string; a null
 * input is treated as 0.
 */
package cn.veldevex.app.driver.commonlib.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {
    public static double keepOne(Double m) {
        return keep(m, 1);
    }

    public static String keepOneStr(Double m) {
        return keepStr(m, 1);
    }

    public static double keepTwo(Double m) {
        return keep(m, 2);
    }

    public static String keepTwoStr(Double m) {
        return keepStr(m, 2);
    }

    /**
     * new BigDecimal(double) uses the exact binary value, so keep(2.675, 2) gives 2.67, because
     * 2.675 is stored slightly below itself. Otherwise HALF_UP rounds ties away from zero.
     */
    public static double keep(Double m, int scale) {
        if (m == null) {
            m = 0d;
        }
        return new BigDecimal(m).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * toString keeps trailing zeros, e.g. keepStr(3.0, 2) is "3.00" and a null input gives "0.00".
     */
    public static String keepStr(Double m, int scale) {
        if (m == null) {
            m = 0d;
        }
        return new BigDecimal(m).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * ROUND_UP moves away from zero whenever any fraction is discarded, e.g. roundUp(1.201, 2) is
     * 1.21 and roundUp(-1.201, 2) is -1.21.
     */
    public static double roundUp(Double m, int scale) {
        if (m == null) {
            m = 0d;
        }
        return new BigDecimal(m).setScale(scale, BigDecimal.ROUND_UP).doubleValue();
    }

    public static String roundUpStr(Double m, int scale) {
        if (m == null) {
            m = 0d;
        }
        return new BigDecimal(m).setScale(scale, BigDecimal.ROUND_UP).toString();
    }
}
