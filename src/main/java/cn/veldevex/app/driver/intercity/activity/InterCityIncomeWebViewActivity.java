/*
 * Shows the income page from ServerApiUrl in a CustomWebView and exposes an object named "app" to
 * its JavaScript. Through that object the page can read the order and income ids taken from the
 * intent extras. onCreate fills those ids before the page loads. Lifecycle calls are forwarded to
 * the web view, and Back walks the page history before leaving.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.app.driver.intercity.R;

public class InterCityIncomeWebViewActivity extends BaseWebViewActivity {
    protected String url = ServerApiUrl.getInterCityIncomeUrl();
    private String orderId;
    private String incomeId;
    private String title;
    CustomWebView mCustomWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        // initData runs before loadUrl, so the ids are set before the page can ask for them. A
        // missing extra leaves the value null.
        initData();
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
        title = getString(R.string.action_income_details);
        setDefaultBar(title);
    }

    private void initData() {
        orderId = getIntent().getStringExtra("order_id");
        incomeId = getIntent().getStringExtra("income_id");
    }


    @Override
    protected void onResume() {
        // Forwards resume, pause and destroy to the web view so that its state follows the
        // activity.
        mCustomWebView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first. It leaves the activity only when there
        // is no page to go back to.
        if (mCustomWebView.canGoBack()) {
            mCustomWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        mCustomWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mCustomWebView.onDestroy();
        super.onDestroy();
    }
    public class AndroidJavaScripObject extends BaseAndroidJSObject {
        public AndroidJavaScripObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public String getOrderId() {
            return orderId;
        }
        @JavascriptInterface
        public String getIncomeId() { return incomeId; }
    }
}
