/*
 * Connects HomeActivity's five view fields to their layout views by id and sends clicks on the
 * left and right buttons to onViewClick. The one-argument constructor uses the window's decor view
 * as the search root. Required lookups fail at bind time when a view is missing or has the wrong
 * type. unbind reverses the binding by clearing the fields and listeners.
 */
package cn.veldevex.app.driver.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.NoScrollViewPager;

import com.google.android.material.tabs.TabLayout;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private HomeActivity target;

    /**
     * The button views are kept so that unbind can remove their click listeners.
     */
    private View ibLeftView;
    private View ibRightView;

    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onViewClick'");
        target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", ImageButton.class);
        ibLeftView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so onViewClick does not open the drawer or message center twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_right, "field 'ibRight' and method 'onViewClick'");
        target.ibRight = Utils.castView(view, R.id.ib_right, "field 'ibRight'", ImageButton.class);
        ibRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the bindings again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ibLeft = null;
        target.mTabLayout = null;
        target.ibRight = null;
        target.mViewPager = null;
        target.drawerLayout = null;

        ibLeftView.setOnClickListener(null);
        ibLeftView = null;
        ibRightView.setOnClickListener(null);
        ibRightView = null;
    }
}
