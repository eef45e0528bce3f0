package cn.veldevex.app.driver.commonlib.utils;

import android.os.Build;

import java.io.File;

/**
 * 检查设备是否已 Root
 */
public class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * 系统是测试签名，或存在 su
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        return (tags != null && tags.contains("test-keys")) || isDeviceRootedNew();
    }

    /**
     * 存在 su 或 Superuser
     */
    public static boolean isDeviceRootedNew() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
