package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：每个 key 一个文件（应用缓存目录下的 ACache），可设置保存时间（秒），过期后读取为 null。
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Map<String, ACache> sInstances = new HashMap<>();
    /** 过期时间与内容之间的分隔符 */
    private static final char SEPARATOR = ' ';

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (sInstances) {
            ACache cache = sInstances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        write(key, "-1" + SEPARATOR + value);
    }

    /**
     * @param saveTime 保存时间，单位秒
     */
    public void put(String key, String value, int saveTime) {
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        write(key, String.valueOf(deadline) + SEPARATOR + value);
    }

    /**
     * 没有缓存或已过期时返回 null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        synchronized (this) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[(int) file.length()];
                int read = 0;
                while (read < buffer.length) {
                    int n = in.read(buffer, read, buffer.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                content = new String(buffer, 0, read, UTF_8);
            } catch (IOException e) {
                LogHelper.e("ACache", "getAsString: " + e.getMessage());
                return null;
            }
        }
        int index = content.indexOf(SEPARATOR);
        if (index < 0) {
            return null;
        }
        long deadline;
        try {
            deadline = Long.parseLong(content.substring(0, index));
        } catch (NumberFormatException e) {
            return null;
        }
        if (deadline != -1 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }

    private synchronized void write(String key, String content) {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(newFile(key))) {
            out.write(content.getBytes(UTF_8));
        } catch (IOException e) {
            LogHelper.e("ACache", "put: " + e.getMessage());
        }
    }

    private File newFile(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
