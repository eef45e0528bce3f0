/*
 * Connects the layout's web view to DriverRegisterActivity.mCustomWebView when ButterKnife.bind
 * runs. The constructor looks the view up by id, and the lookup requires it to be present and of
 * type CustomWebView. unbind clears both the field and the stored target.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.CustomWebView;

public class DriverRegisterActivity_ViewBinding implements Unbinder {
    private DriverRegisterActivity target;

    public DriverRegisterActivity_ViewBinding(DriverRegisterActivity target) {
        // With no view given, the lookup searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DriverRegisterActivity_ViewBinding(DriverRegisterActivity target, View source) {
        this.target = target;

        target.mCustomWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mCustomWebView'", CustomWebView.class);
    }

    @Override
    public void unbind() {
        DriverRegisterActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomWebView = null;
    }
}
