/*
 * Web-page screen reached through the ARouter route. It reads the itemId and title extras, builds
 * the detail URL from them, sets the title bar and loads the page into the custom web view.
 */
package cn.veldevex.app.driver.activity;

import android.os.Bundle;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/NewDriver/NoticeArticlesDetailActivity")
public class NoticeArticlesDetailActivity extends BaseWebViewActivity {

    private CustomWebView mCustomWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getLong returns 0 when the key is absent.
        long itemId = bundle.getLong("itemId");
        String title = bundle.getString("title");
        // Example: itemId 42 gives the activity-details base URL followed by "?id=42".
        String url = ServerApiUrl.getActivityDetails() + "?id=" + itemId;
        //标题栏
        setDefaultBar(title);
        mCustomWebView = findViewById(R.id.webView);
        //WebView
        initWebView(mCustomWebView, null, "app");
        //加载Url
        loadUrl(url);
    }
}
