/*
 * Hosts the driver home page in a WebView and gives that page a JavaScript bridge object under the
 * alias "app". onCreate reads the current driver and finishes the activity if there is none.
 * onActivityCreated then sets up the WebView through initWebView and loads the server URL through
 * loadUrl, skipping both when no driver was found. The page calls back through the bridge to read
 * the API version, the city and a publish scope derived from the driver type, and to open either a
 * video player or another home screen. Bridge calls reach the UI through a Handler created in
 * onCreateView.
 */
package cn.veldevex.app.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.DriversHomeActivity;
import cn.veldevex.app.driver.activity.PlayMovieActivity;
import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseAndroidJSObject;
import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApiUrl;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.app.driver.greendao.Driver;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class DriversHomeDetailFragment extends BaseFragment {

    // AdvancedWebView
    protected AdvancedWebView.Listener mWebViewListener;
    /**
     * Fallback alias that initWebView uses when it is given no bridge object or no alias.
     */
    protected String mJSAlias = "app";
    private Driver mDriver;
    private CustomWebView mWebView;
    /**
     * Resolved once, when the fragment instance is created, and not again on each load.
     */
    String url = ServerApiUrl.getDriversHome();
    /**
     * Holds the last scope returned to the page. It keeps its value across getDriverType calls and
     * starts at 0.
     */
    int mPublishScope;
    /**
     * Created in onCreateView, so it posts to the thread that inflated the view, which is the main
     * thread. bmkpDriverRoute depends on this.
     */
    private Handler mHandler = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDriver = getDriver();
        // Without a driver the bridge methods would have nothing to read, so the screen is closed.
        // onActivityCreated checks the same field.
        if (mDriver == null) {
            ToastUtils.error(getString(R.string.toast_data_error));
            getBaseActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_base_web_view, container, false);
        mWebView = view.findViewById(R.id.webView);
        mHandler = new Handler();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can still run after finish() was requested, so in that case the
        // WebView is neither configured nor loaded.
        if (mDriver == null) {
            return;
        }
        initWebView(mWebView, new AndroidJavaScripObject(getActivity()), "app");

        LogHelper.eSuper("web", "==" + url);
        loadUrl(url);
    }

    protected void initWebView(CustomWebView webView, Object localJsObject, String alias) {
        if (webView == null)
            return;

        mWebView = webView;
        // Debug mode is on for every build that is not a release build.
        mWebView.setDebug(!AppConfig.getInstance().isBuildRelease());

        // Images load automatically only on KitKat and above. Older versions do not fetch them on
        // their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        //添加javascript本地调用接口
        if (localJsObject != null && !TextUtils.isEmpty(alias)) {
            mWebView.addJavascriptInterface(localJsObject, alias);
        } else {
            // Reached when the object is null or the alias is empty. The plain base bridge is then
            // registered under mJSAlias instead.
            mWebView.addJavascriptInterface(new BaseAndroidJSObject(getActivity()), mJSAlias);
        }

        // The listener is attached only if mWebViewListener was set before this call.
        if (mWebViewListener != null) {
            mWebView.setListener(getActivity(), mWebViewListener);
        }

        // Removes interfaces that older Android WebView versions add by themselves, so the page
        // sees only the bridge registered above.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Cookies are turned off entirely, third-party ones included.
        mWebView.setThirdPartyCookiesEnabled(false);
        mWebView.setCookiesEnabled(false);

        // The file-URL access settings are applied only above API 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    protected void loadUrl(String url) {
        // A null or empty URL is ignored, and whatever page is already shown stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadUrl(url);
    }


    /**
     * Bridge object the page calls through its alias. It reads the enclosing fragment's mDriver,
     * mPublishScope and mHandler.
     */
    public class AndroidJavaScripObject extends BaseAndroidJSObject {

        public AndroidJavaScripObject(Context context) {
            super(context);

        }

        @Override
        @JavascriptInterface
        public String getVersion() {
            // Drops the first character of the configured API version. For example, a version
            // string "v2" is returned as "2".
            return AppConfig.getInstance().getApiVersion().substring(1);
        }


        /**
         * Type 3 returns the driver's remark value and type 4 returns 3. Any other type returns
         * the previously stored scope, which is 0 if it was never set.
         */
        @JavascriptInterface
        public int getDriverType() {
            switch (mDriver.getType()) {
                case 3:
                    mPublishScope = mDriver.getRemark();
                    break;
                case 4:
                    mPublishScope = 3;
                    break;
            }
            return mPublishScope;
        }


        @JavascriptInterface
        public String getCity() {
            return mDriver.getCity();
        }

        /**
         * optString turns missing keys into empty strings. Malformed JSON throws JSONException
         * back to the bridge before anything is posted.
         */
        @JavascriptInterface
        public void bmkpDriverRoute(String json) throws JSONException {
            JSONObject obj = new JSONObject(json);
            final String urlStr = obj.optString("url");
            final String isVideo = obj.optString("isVideo");
            final String title = obj.optString("title");

            // JavaScript bridge calls arrive on a WebView background thread, so starting
            // activities and showing toasts is posted to the main-thread handler.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A title equal to the fixed label opens the video player with the isVideo
                    // value, and the URL is not passed to it. Any other title opens another home
                    // screen with the URL and title.
                    if (title.equals("接单教程")) {
                        if (!TextUtils.isEmpty(isVideo)) {
                            Intent intent = new Intent(getActivity(), PlayMovieActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("isVideo", isVideo);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "视频链接为空", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), DriversHomeActivity.class);
                        intent.putExtra("url", urlStr);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                }
            });
        }
    }

}
