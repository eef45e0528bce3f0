/*
 * Shows a web page whose address and bar title come from the "url" and "title" extras of the
 * starting intent. The web view is looked up by id, initialized with a null JavaScript object
 * under the name "app", and then loaded with that address.
 */
package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;

public class DriversHomeActivity extends BaseWebViewActivity {
    CustomWebView mCustomWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivers_home);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        setDefaultBar(title);

        mCustomWebView = (CustomWebView) this.findViewById(R.id.webView);
        initWebView(mCustomWebView, null, "app");

        loadUrl(url);
    }


}
