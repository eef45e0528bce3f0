/*
 * Shows the activity rules page in a web view under a titled bar, loading whatever URL the
 * starting intent passes under RULE_URL.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;
import cn.veldevex.menusetting.driver.R;

public class RecommandRuleActivity extends ActionBarActivity{

    private CustomWebView mWebView;
    private String imageRule;
    /**
     * Callers put the page address under this extra key; if it is missing, getStringExtra yields
     * null and that value goes to loadUrl unchanged.
     */
    public static final String RULE_URL = "_rule_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommand_rule);
        setDefaultBar("活动说明");
        imageRule = getIntent().getStringExtra(RULE_URL);
        mWebView = (CustomWebView) findViewById(R.id.webView);
        // These named script bridges are removed and password saving is turned off before any page
        // is loaded.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setSavePassword(false);

        // Together, overview mode and a wide viewport zoom the page out so its full width fits the
        // screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.loadUrl(imageRule);
    }
}
