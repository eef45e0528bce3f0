/*
 * Shows the service-fee page in a web view from a fixed server URL, with no script object
 * attached.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;

import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.menusetting.driver.R;

public class DaiJiaServiceFeeActivity extends BaseWebViewActivity {
    CustomWebView mCustomWebView;
    private String title, url = ServerApiUrl.getDaiJiaServiceFee();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        // A null script object is passed, so the page has no "app" bridge methods here.
        initWebView(mCustomWebView, null, "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
        title = getString(R.string.daijia_service_fee);
        setDefaultBar(title);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, without stepping through the web view's history.
        super.onBackPressed();
    }
}
