/*
 * Shows the ride-hailing service protocol page in a web view and lets the page's script record the
 * driver's acceptance. onCreate loads the stored driver and caches its agreement flag, where 0
 * means not yet agreed. If there is no stored driver it shows an error, routes to the start screen
 * and finishes before any web view setup. The script object registered as "app" reports whether
 * this is a first launch and, on accept, stores agreement 1, opens the home screen and finishes.
 * Until the flag is 1, the back key is ignored.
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

@Route(path = "/MenuSetting/NetCallCarProtocolActivity")
public class NetCallCarProtocolActivity extends BaseWebViewActivity {

    /**
     * Computed once per activity instance, when the field is initialised: the protocol address
     * with AndyUtils.getUrlTimestamp(true) appended.
     */
    private String url = ServerApiUrl.getNetCallCarProtocolUrl() + AndyUtils.getUrlTimestamp(true);
    CustomWebView mCustomWebView;
    private Driver driver;
    private String title;
    //0 首次启动代表未同意协议
    private int agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        // Must run before the title calls below, because it is what fills title.
        initView();

        driver = getDbHelper().getDriver();
        if (driver != null) {
            agreement = driver.getAgreement();
            // Only 0 takes setTitle; any other value takes the default bar.
            if (agreement == 0) {
                setTitle(title);
            } else {
                setDefaultBar(title);
            }
        } else {
            ToastUtils.error(getString(R.string.text_data_error));
            ARouter.getInstance().build("/NewDriver/AppStartActivity").navigation();
            finish();
            // Returning here keeps initWebView and loadUrl from running, and leaves no page that
            // could call accept with a null driver.
            return;
        }
        // The object is registered under the name "app", so page script reaches these methods as
        // app.accept() and app.isFirstLaunch().
        initWebView(mCustomWebView, new AndroidJavaScripObject(this), "app");
        loadUrl(url);
    }

    private void initView() {
        mCustomWebView = findViewById(R.id.webView);
        title = getString(R.string.title_net_call_car_protocol);
    }

    @Override
    public void onBackPressed() {
        // Only exactly 1 lets back through, so a driver who has not agreed cannot leave the
        // protocol page this way.
        if (agreement == 1) {
            super.onBackPressed();
        }
    }

    private void accept() {
        // The flag is saved to the database before leaving, so later reads of the stored driver
        // see the protocol as accepted.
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
            NetCallCarProtocolActivity.this.accept();
        }

        @JavascriptInterface
        public String isFirstLaunch() {
            // Returned as a string for the page script: "1" when agreement is 0, "0" for any other
            // value.
            if (agreement == 0) {
                return "1";
            } else {
                return "0";
            }
        }
    }
}
