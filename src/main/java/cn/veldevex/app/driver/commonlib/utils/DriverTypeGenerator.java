/*
 * Maps the driver-type labels for ride-hailing, taxi, intercity and other types to numeric codes
 * and back. TYPES goes from label to code string, getDriveTypeName goes from int code to label,
 * and driverTypeList returns the labels in a fixed order.
 */
package cn.veldevex.app.driver.commonlib.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverTypeGenerator {
    public static final String WYC = "网约车";
    public static final String TAXI = "出租车";
    public static final String INTERCITY = "城际约车";
    public static final String OTHER = "其它类型";
    public static final String TYPE_DEFAULT = "3";
    /**
     * A public HashMap, so callers can change it, and its iteration order need not follow
     * driverTypeList.
     */
    public static Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put(WYC, "3");
        TYPES.put(TAXI, "4");
        TYPES.put(INTERCITY, "6");
        TYPES.put(OTHER, "-1");
    }

    public static List<String> driverTypeList() {
        List<String> list = new ArrayList<>(0);
        list.add(WYC);
        list.add(TAXI);
        list.add(INTERCITY);
        list.add(OTHER);
        return list;
    }

    /**
     * Any code other than 3, 4 and 6, such as -1 or 5, returns OTHER.
     */
    public static String getDriveTypeName(int driveType) {
        if (driveType == 3) {
            return WYC;
        } else if(driveType == 4){
            return TAXI;
        }else if(driveType == 6){
            return INTERCITY;
        }else {
            return OTHER;
        }
    }
}
