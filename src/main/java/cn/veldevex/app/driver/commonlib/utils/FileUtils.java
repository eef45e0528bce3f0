package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {

    /**
     * 应用私有目录下的子目录，不存在时创建
     */
    public static String getFilePath(Context context, String dirName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
