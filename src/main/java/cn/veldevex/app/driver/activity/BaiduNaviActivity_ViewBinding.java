/*
 * Binds the activity's two frame layouts to its fields by view id and clears them again on unbind.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

/**
 * Desc 百度导航
 */

public class BaiduNaviActivity_ViewBinding implements Unbinder {
    private BaiduNaviActivity target;

    public BaiduNaviActivity_ViewBinding(BaiduNaviActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    public BaiduNaviActivity_ViewBinding(BaiduNaviActivity target, View source) {
        this.target = target;

        // Each lookup must find a FrameLayout with that id, or it throws; the quoted field name
        // describes the failure.
        target.naviContent = Utils.findRequiredViewAsType(source, R.id.fl_navi_content, "field 'naviContent'", FrameLayout.class);
        target.tripContent = Utils.findRequiredViewAsType(source, R.id.fl_trip_content, "field 'tripContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaiduNaviActivity target = this.target;
        // The target is dropped on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.naviContent = null;
        target.tripContent = null;
    }
}
