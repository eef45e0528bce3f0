package cn.veldevex.app.driver.commonlib.base;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.veldevex.app.driver.commonlib.AppConfig;

/**
 * 网页 JavaScript 调用本地方法的基础对象，各页面继承它加入自己的方法。
 */
public class BaseAndroidJSObject {

    protected Context context;

    public BaseAndroidJSObject(Context context) {
        this.context = context;
    }

    /**
     * 接口版本号，如 "v1.3"。
     */
    @JavascriptInterface
    public String getVersion() {
        return AppConfig.getInstance().getApiVersion();
    }
}
