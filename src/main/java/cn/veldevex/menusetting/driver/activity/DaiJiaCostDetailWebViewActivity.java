/*
 * Shows the cost breakdown of one order in a web view. The URL is built from the order id and
 * appointment type passed in the intent, and the type is forced to 6 for taxi drivers. A script
 * object named "app" lets the page read the order id. Lifecycle calls are forwarded to the web
 * view, and Back steps through the page history before closing the screen.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.menusetting.driver.R;

public class DaiJiaCostDetailWebViewActivity extends BaseWebViewActivity {
    CustomWebView mCustomWebView;
    /**
     * Base URL. onCreate appends the query string to it.
     */
    private String title, url = ServerApiUrl.getDaiJiaCostDetail();
    private Long orderId;
    private int appointType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        orderId = getIntent().getLongExtra("order_id", 0);
        appointType = getIntent().getIntExtra("appoint_type", 0);

        // The web view is set up before the URL is loaded, so the "app" object is already
        // available to the page's script.
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        if (AndyUtils.isTaxiDriver()) {
            appointType = 6;
        }

        // For example, order id 42 and type 2 give "?id=42&type=2". A missing extra gives 0.
        url = url + "?id=" + orderId + "&type=" + appointType;
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
        title = getString(R.string.action_schedule_cost_details);
        setDefaultBar(title);

        // Reads the same extra again. onCreate reads and assigns it once more after this call.
        orderId = getIntent().getLongExtra("order_id", 0);
    }

    @Override
    protected void onResume() {
        mCustomWebView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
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
        public long getOrderId() {
            // Returns the id read from the "order_id" extra, or 0 when the extra was absent.
            return orderId;
        }

    }
}
