package cn.veldevex.app.driver.commonlib.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonHelper {
    private static volatile GsonHelper instance;
    private final Gson gson;

    private GsonHelper() {
        gson = new Gson();
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
