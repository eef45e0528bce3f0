/*
 * Shows the service agreement page in a web view for the driver stored in the local database. The
 * page calls accept through the "app" script object, which saves agreement = 1 and opens the home
 * screen. Until the driver has accepted, the Back key does nothing and the plain title bar is
 * used. The page can ask isFirstLaunch to tell whether acceptance is still pending. If no driver
 * is stored, the screen shows an error and routes to the app start screen.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseWebViewActivity;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/MenuSetting/DaiJiaProtocolActivity")
public class DaiJiaProtocolActivity extends BaseWebViewActivity {
    CustomWebView mCustomWebView;
    /**
     * A timestamp from AndyUtils is appended to the protocol URL.
     */
    private String title, url = ServerApiUrl.getDaiJiaProtocolUrl() + AndyUtils.getUrlTimestamp(true);
    private Driver driver;
    private int agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initView();
        driver = getDbHelper().getDriver();
        if (driver != null) {
            agreement = driver.getAgreement();
            // An agreement of 0 means not yet accepted, and only the title is set then. Any other
            // value gets the default action bar.
            if (agreement == 0) {
                setTitle(title);
            } else {
                setDefaultBar(title);
            }
        } else {
            ToastUtils.error(getString(R.string.text_data_error));
            ARouter.getInstance().build("/NewDriver/AppStartActivity").navigation();
            finish();
        }
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = (CustomWebView) findViewById(R.id.webView);
        title = getString(R.string.daijia_protocol);
    }

    @Override
    public void onBackPressed() {
        // Back only works once the agreement value is 1, so a driver who has not accepted cannot
        // leave by the Back key.
        if (agreement == 1) {
            super.onBackPressed();
        }
    }

    private void accept() {
        // Saves the acceptance to the database before going on, so the next open reads 1 and Back
        // works.
        driver.setAgreement(1);
        getDbHelper().updateDriver(driver);
        ARouter.getInstance().build("/NewDriver/HomeActivity").navigation();
        finish();
    }

    public class AndroidJavaScripObject extends BaseAndroidJSObject {


        public AndroidJavaScripObject(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void accept() {
            // Called from the page's script and forwarded to the activity's private accept.
            DaiJiaProtocolActivity.this.accept();
        }

        @JavascriptInterface
        public String isFirstLaunch() {
            // Returns "1" while the driver has not accepted, otherwise "0", as strings for the
            // page's script.
            return agreement == 0 ? "1" : "0";
        }
    }


}
