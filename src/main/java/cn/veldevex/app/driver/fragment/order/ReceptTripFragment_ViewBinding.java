/*
 * Binds the fragment's sliding button and bottom view from the inflated layout, and clears both
 * fields on unbind. The required-view lookups fail if either id is missing from the source view. A
 * second unbind throws IllegalStateException because the target has already been cleared.
 */
package cn.veldevex.app.driver.fragment.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.widget.SlidingButton;

public class ReceptTripFragment_ViewBinding implements Unbinder {
    private ReceptTripFragment target;

    public ReceptTripFragment_ViewBinding(ReceptTripFragment target, View source) {
        this.target = target;

        target.slidingButton = Utils.findRequiredViewAsType(source, R.id.sliding_button, "field 'slidingButton'", SlidingButton.class);
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    }

    @Override
    public void unbind() {
        ReceptTripFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingButton = null;
        target.bottomView = null;
    }
}
