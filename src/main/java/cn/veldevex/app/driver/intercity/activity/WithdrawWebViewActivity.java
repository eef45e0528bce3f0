/*
 * Shows the withdrawal details page in a web view, with a title-bar action that opens the
 * withdrawal orders list. The page URL is the withdraw endpoint from ServerApiUrl plus a timestamp
 * suffix from AndyUtils. onCreate finds the web view, reads the withdraw code and driver id, then
 * sets up a JavaScript bridge and loads the page. The bridge getters return those two fields, so
 * initData has to run before the page loads. Lifecycle calls are passed on to the web view, and
 * Back steps through the web history before it leaves the screen.
 */
package cn.veldevex.app.driver.intercity.activity;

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
import cn.veldevex.app.driver.intercity.R;

public class WithdrawWebViewActivity extends BaseWebViewActivity {
    /**
     * Built by a field initializer, so the timestamp is fixed once per activity instance, before
     * onCreate runs.
     */
    private String url = ServerApiUrl.getInterCityWithdrawUrl() + AndyUtils.getUrlTimestamp(true);
    private String title;
    private String withdrawCode;
    private String driverId;
    CustomWebView mCustomWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        initData();
        // initData has already run here, so the bridge's getters return filled-in values as soon
        // as the page can call them.
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = findViewById(R.id.webView);
        title = getString(R.string.action_withdraw_details);
        setDefaultBar(title);
        setRightLayout(getString(R.string.action_withdraw_order_details), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOrder = new Intent(WithdrawWebViewActivity.this, InterCityWithDrawOrdersActivity.class);
                // Passes the code under the same "withdrawCode" key it was read with; it is null
                // if the launching intent had no such extra.
                intentOrder.putExtra("withdrawCode", withdrawCode);
                startActivity(intentOrder);
            }
        });
    }

    private void initData() {
        withdrawCode = getIntent().getStringExtra("withdrawCode");
        // The driver id becomes its string form, for example 42 gives "42", or an empty string
        // when the id is null.
        driverId = getDbHelper().getDriver().getId()!=null?getDbHelper().getDriver().getId()+"":"";
    }

    @Override
    protected void onResume() {
        // The web view is resumed before the superclass call; onPause below pauses it before the
        // superclass call.
        mCustomWebView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's page history first and only leaves the activity once there is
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

    /**
     * 给js调用的方法
     **/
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
            return withdrawCode;
        }

    }
}
