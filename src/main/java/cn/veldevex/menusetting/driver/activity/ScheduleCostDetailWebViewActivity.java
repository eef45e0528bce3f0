/*
 * Loads the cost-detail web page for one order and lets the page's script read that order's id.
 * onCreate reads the order id and appointment type from the intent and registers a script object
 * under the name "app". It then appends both values to the URL as query parameters and loads the
 * page. Lifecycle events are passed on to the web view, and back steps through the web history
 * before leaving the screen.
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

public class ScheduleCostDetailWebViewActivity extends BaseWebViewActivity {
    private Long orderId;
    private String incomeId;
    private String title;
    /**
     * Base address taken from the server config; onCreate appends the query once each time the
     * activity is created.
     */
    private String url = ServerApiUrl.getCostDetailUrl();
    CustomWebView mCustomWebView;
    private int appointType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        // A missing extra gives 0, so the page would then receive id=0 or type=0.
        orderId = getIntent().getLongExtra("order_id", 0);
        appointType = getIntent().getIntExtra("appoint_type", 0);
        // The bridge is added before loadUrl so that script on the first loaded page can already
        // call app.getOrderId().
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        // Taxi drivers always send type 6, whatever the intent carried: for order 42 with type 2
        // the query becomes "?id=42&type=6".
        if (AndyUtils.isTaxiDriver()) {
            appointType = 6;
        }
        url += "?id=" + orderId + "&type=" + appointType;
        loadUrl(url);

    }

    /**
     * Must run before initWebView, which receives mCustomWebView; it also sets the bar title from
     * resources.
     */
    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
        title = getString(R.string.action_schedule_cost_details);
        setDefaultBar(title);
        orderId = getIntent().getLongExtra("order_id", 0);
        incomeId = getIntent().getStringExtra("income_id");

    }

    @Override
    protected void onResume() {
        mCustomWebView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only leaves the activity when there is no earlier
        // page.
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
     * Declared as an inner class so getOrderId can read the activity's orderId field directly.
     */
    public class AndroidJavaScripObject extends BaseAndroidJSObject {

        public AndroidJavaScripObject(Context mContext) {
            super(mContext);
        }

        /**
         * Page script calls this as app.getOrderId() and gets the id as a number.
         */
        @JavascriptInterface
        public long getOrderId() {
            return orderId;
        }
    }


}
