/*
 * Shows the usage-instructions web page for this device's manufacturer and lets the user close it
 * with a confirm button or a script call to accept(). When the "from" extra names SettingActivity,
 * the screen gets the default bar, the confirm button shows at once and Back works. Otherwise Back
 * is ignored, and the button shows only after the page loads without error, so the user has to
 * accept.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.menusetting.driver.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/MenuSetting/DirectionForUseActivity")
public class DirectionForUseActivity extends BaseWebViewActivity{
    /**
     * Query template whose %s is filled with the lowercased manufacturer name.
     */
    private static String REQUEST_PARAMS = "?name=%s";
    CustomWebView mCustomWebView;
    TextView btnTitle;
    protected String title, url;

    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        // initView must come first because initData uses btnTitle and title, and both must finish
        // before loadUrl since initData builds url.
        initView();
        initData();

        // Exposes accept() to page script under the name "android".
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "android");
        loadUrl(url);

        // Set after loadUrl; once a page finishes without a load error it reveals the confirm
        // button, including when opened from outside settings.
        mCustomWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mCustomWebView.isLoadError()) {
                    btnTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        mCustomWebView = (CustomWebView)findViewById(R.id.webView);
        btnTitle = (TextView)findViewById(R.id.tv_right);
        title = getString(R.string.text_title_direction_for_use);
    }

    private void initData() {
        // The manufacturer name is lowercased into the name parameter, then the timestamp suffix
        // from AndyUtils is appended after the query.
        url = String.format(ServerApiUrl.getDirectionForUseUrl() + REQUEST_PARAMS, Build.MANUFACTURER.toLowerCase()) + AndyUtils.getUrlTimestamp(false);

        mFrom = getIntent().getStringExtra("from");
        // Compared against the simple class name, so the caller must pass exactly that string as
        // "from".
        if (!TextUtils.isEmpty(mFrom) && mFrom.equals(SettingActivity.class.getSimpleName())){
            setDefaultBar(title);
            btnTitle.setVisibility(View.VISIBLE);
        }else {
            setTitle(title);
            btnTitle.setVisibility(View.GONE);
        }

        // The confirm button only closes the screen.
        setRightLayout(getString(R.string.confirm), -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless the screen was opened from settings.
        if (!TextUtils.isEmpty(mFrom) && mFrom.equals(SettingActivity.class.getSimpleName())){
            super.onBackPressed();
        }
    }

    public class AndroidJavaScripObject extends BaseAndroidJSObject {

        public AndroidJavaScripObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void accept() {
            finish();
        }
    }
}
