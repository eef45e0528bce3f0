package cn.veldevex.app.driver.commonlib.base;

import android.os.Build;
import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;

/**
 * 显示网页的页面基类：initWebView 配置 WebView 并加入 JavaScript 接口，loadUrl 加载网页。
 */
public class BaseWebViewActivity extends ActionBarActivity {

    protected String mJSAlias = "app";
    protected CustomWebView mWebView;

    /**
     * webView 为 null 时不做任何事。localJsObject 为 null 或 alias 为空时，以 mJSAlias 为名加入
     * 一个 BaseAndroidJSObject。
     */
    protected void initWebView(CustomWebView webView, Object localJsObject, String alias) {
        if (webView == null) {
            return;
        }
        mWebView = webView;
        mWebView.setDebug(!AppConfig.getInstance().isBuildRelease());
        mWebView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        if (localJsObject != null && !TextUtils.isEmpty(alias)) {
            mWebView.addJavascriptInterface(localJsObject, alias);
        } else {
            mWebView.addJavascriptInterface(new BaseAndroidJSObject(this), mJSAlias);
        }

        // 去掉系统可能加入的接口，网页只能使用上面加入的对象
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setThirdPartyCookiesEnabled(false);
        mWebView.setCookiesEnabled(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * url 为空时不加载。
     */
    protected void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || mWebView == null) {
            return;
        }
        mWebView.loadUrl(url);
    }
}
