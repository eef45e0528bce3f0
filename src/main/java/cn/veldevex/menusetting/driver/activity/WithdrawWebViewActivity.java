/*
 * Shows the withdrawal web page in a CustomWebView and serves the driver id and withdrawal id to
 * the page's script through an object registered as "app". The right bar button opens
 * WithDrawOrdersActivity for the same withdrawal. Resume, pause and destroy are passed on to the
 * web view, and Back walks the page history before leaving the activity.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.menusetting.driver.R;

public class WithdrawWebViewActivity extends BaseWebViewActivity {

    CustomWebView mCustomWebView;

    /**
     * Built once per instance: the withdraw URL from ServerApiUrl with the
     * AndyUtils.getUrlTimestamp(true) suffix appended.
     */
    private String url = ServerApiUrl.getWithdrawUrl() + AndyUtils.getUrlTimestamp(true);

    private String driverId;// 司机ID
    private String withdrawId;// 提现记录ID
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);

        initView();
        // The ids are filled before the bridge is registered and the page loads, so the script's
        // first calls already see them.
        initData();
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);

        title = getString(R.string.action_withdraw_details);
        setDefaultBar(title);

        setRightLayout(getString(R.string.action_withdraw_order_details), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawWebViewActivity.this, WithDrawOrdersActivity.class);
                // Long.valueOf parses the string id; a null or non-numeric "withdraw_id" extra
                // makes it throw NumberFormatException.
                intent.putExtra("applyId", Long.valueOf(withdrawId));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        withdrawId = getIntent().getStringExtra("withdraw_id");
        // An empty string is used when the stored driver has no id.
        driverId = getDbHelper().getDriver().getId() != null ? getDbHelper().getDriver().getId() + "" : "";
    }

    /**
     * Each getter returns the current field value whenever the page's script calls it through the
     * "app" bridge.
     */
    public class AndroidJavaScripObject extends BaseAndroidJSObject {

        public AndroidJavaScripObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public String getDriverId() {
            return driverId;
        }

        @JavascriptInterface
        public String getWithdrawId() {
            return withdrawId;
        }

    }

    @Override
    protected void onResume() {
        mCustomWebView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web page history first and closes the activity only when there is
        // none.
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

}
