/*
 * Shows a web page in the shared web-view layout. onCreate sets the layout, finds the web view,
 * then reads the extras and sets the bar. It then registers a JS bridge object under the name
 * "app" and loads the url. The order matters: initWebView needs the view that initView finds, and
 * loadUrl needs the url that initData reads.
 */
package cn.veldevex.app.driver.activity;

import android.os.Bundle;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;

// Shows the page given by the "url" extra, with the "title" extra in the bar.
public class SimpleWebViewActivity extends BaseWebViewActivity {
    protected String title;
    protected String url;
    /**
     * Package-private, and null until initView runs.
     */
    CustomWebView mCustomWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        initData();
        // The bridge is registered before loadUrl, so it is in place when the page starts loading.
        initWebView(mCustomWebView, new BaseAndroidJSObject(this), "app");
        loadUrl(url);
    }
    
    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
    }
    
    private void initData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setDefaultBar(title);
    }
    
}
