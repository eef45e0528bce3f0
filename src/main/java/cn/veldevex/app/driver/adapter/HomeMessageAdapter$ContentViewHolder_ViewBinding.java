/*
 * Connects the ContentViewHolder fields to views found by id in the item layout, and clears them
 * again on unbind. Each lookup passes the field name so a missing view fails with a message naming
 * the field.
 */
package cn.veldevex.app.driver.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;

public class HomeMessageAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private HomeMessageAdapter.ContentViewHolder target;

    public HomeMessageAdapter$ContentViewHolder_ViewBinding(HomeMessageAdapter.ContentViewHolder target, View source) {
        this.target = target;

        target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeMessageAdapter.ContentViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null before it cleared the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibClose = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvMessage = null;
    }
}
