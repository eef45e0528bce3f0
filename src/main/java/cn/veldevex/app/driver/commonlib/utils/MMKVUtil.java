package cn.veldevex.app.driver.commonlib.utils;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

/**
 * MMKV 相关
 */
public class MMKVUtil {

    private static final String KEY_FLOWLINE_ORDER_IDS = "flowlineOrderIds";

    /**
     * 流水班的订单第一次收到时记下订单号并返回 true，已收到过返回 false；记下的订单号重启后仍在
     */
    public static boolean checkFlowlineOrderId(MMKV mmkv, String orderCode) {
        if (mmkv == null || orderCode == null) {
            return false;
        }
        Set<String> ids = mmkv.decodeStringSet(KEY_FLOWLINE_ORDER_IDS, new HashSet<String>(0));
        if (ids.contains(orderCode)) {
            return false;
        }
        // 不存在则存入并返回true
        Set<String> newIds = new HashSet<>(ids);
        newIds.add(orderCode);
        mmkv.putStringSet(KEY_FLOWLINE_ORDER_IDS, newIds);
        return true;
    }
}
